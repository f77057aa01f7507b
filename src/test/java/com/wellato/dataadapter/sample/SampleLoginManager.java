/*
 * Login manager whose returned map becomes the context's session tokens. Each login appends to LOG
 * and numbers its token with a per-instance counter. logout runs the optional duringLogout hook,
 * so a test can act while a destroy is in progress.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.connection.ConnectionInputProperty;
import com.wellato.adapter.annotations.login.Login;
import com.wellato.adapter.annotations.login.LoginManager;
import com.wellato.adapter.annotations.login.Logout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Login returns {"token": "tok-" + user + "-" + n, "user": user}; LOG records "login:user" and "logout:user". */
@LoginManager
public class SampleLoginManager {
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    /** Run inside logout, when set. */
    public static volatile Runnable duringLogout;

    @ConnectionInputProperty(displayName = "User", order = 1)
    private String user;

    private int logins;

    @Login
    public Map<String, Object> login() {
        LOG.add("login:" + user);
        Map<String, Object> tokens = new HashMap<>();
        // The counter is incremented first, so an instance's first token ends in 1 and its second
        // in 2.
        tokens.put("token", "tok-" + user + "-" + (++logins));
        tokens.put("user", user);
        return tokens;
    }

    @Logout
    public void logout() {
        LOG.add("logout:" + user);
        if (duringLogout != null) {
            duringLogout.run();
        }
    }

    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
}
