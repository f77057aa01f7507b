// Stand-in for the host's logger: writes through java.util.logging.
package com.wellato.mobilefabric.temenos;

import java.util.logging.Level;

public final class Logger {

    /** The tag that callers pass with each message. */
    public enum Tag {
        T
    }

    public static final Tag T = Tag.T;

    private final java.util.logging.Logger delegate;

    private Logger(final Class<?> clazz) {
        this.delegate = java.util.logging.Logger.getLogger(clazz.getName());
    }

    public static Logger getLogger(final Class<?> clazz) {
        return new Logger(clazz);
    }

    public LevelLogger E() {
        return new LevelLogger(Level.SEVERE);
    }

    /** Writes messages at one level; "{}" in the message takes the arguments in turn. */
    public final class LevelLogger {

        private final Level level;

        private LevelLogger(final Level level) {
            this.level = level;
        }

        public void errorLog(final Tag tag, final String message, final Object... args) {
            if (!delegate.isLoggable(level)) {
                return;
            }
            Throwable thrown = null;
            final StringBuilder text = new StringBuilder();
            int argIndex = 0;
            int from = 0;
            final String format = String.valueOf(message);
            int at;
            while ((at = format.indexOf("{}", from)) >= 0) {
                text.append(format, from, at);
                text.append(argIndex < args.length ? String.valueOf(args[argIndex++]) : "{}");
                from = at + 2;
            }
            text.append(format.substring(from));
            if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
                thrown = (Throwable) args[args.length - 1];
            }
            delegate.log(level, "[" + tag + "] " + text, thrown);
        }
    }
}
