/*
 * Works out the display name for an entity operation method: a name given in the operation's
 * annotation wins, and a blank one falls back to a name supplied by the OperationType. The public
 * entry point chooses between two parallel switches by whether the method's declaring class is
 * marked BinaryController. The two switches differ only in which fallback they ask OperationType
 * for: getOperationName or getBinaryOperationName.
 */
package com.wellato.dataadapter.annotations.metadata;

import com.wellato.adapter.annotations.binary.BinaryController;
import com.wellato.adapter.annotations.entity.operations.Create;
import com.wellato.adapter.annotations.entity.operations.Delete;
import com.wellato.adapter.annotations.entity.operations.Microservice;
import com.wellato.adapter.annotations.entity.operations.OperationType;
import com.wellato.adapter.annotations.entity.operations.Read;
import com.wellato.adapter.annotations.entity.operations.Update;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;

public final class OperationUtils {

  /**
   * Precondition: the method must carry the annotation matching operationType (Read for READ or
   * any unlisted value); otherwise getAnnotation returns null and reading displayName throws
   * NullPointerException.
   */
  public static String getDisplayNameForOperationType(final Method method, final
    OperationType operationType) {
    // Checks the declaring class, not the method, so every operation of a BinaryController class
    // takes the binary fallback names.
    if (method.getDeclaringClass().isAnnotationPresent(BinaryController.class)) {
      return getBinaryCrudDisplayName(method, operationType);
    }
    return getSimpleCrudDisplayName(method, operationType);
  }

  private static String getSimpleCrudDisplayName(Method method,
                                                OperationType operationType) {
    String displayName;
    switch (operationType) {
      case CREATE:
        Create create = method.getAnnotation(Create.class);
        displayName = create.displayName();
        return getSimpleDisplayName(displayName, operationType);
      case UPDATE:
        Update update = method.getAnnotation(Update.class);
        displayName = update.displayName();
        return getSimpleDisplayName(displayName, operationType);
      case DELETE:
        Delete delete = method.getAnnotation(Delete.class);
        displayName = delete.displayName();
        return getSimpleDisplayName(displayName, operationType);
      case MICROSERVICE:
        Microservice microservice = method.getAnnotation(Microservice.class);
        displayName = microservice.displayName();
        return getSimpleDisplayName(displayName, operationType);
      case READ:
      // Any operation type without its own case, READ included, reads its name from the Read
      // annotation.
      default:
        Read read = method.getAnnotation(Read.class);
        displayName = read.displayName();
        return getSimpleDisplayName(displayName, operationType);
    }
  }

  private static String getBinaryCrudDisplayName(Method method,
                                                OperationType operationType) {
    String displayName;
    switch (operationType) {
      case CREATE:
        Create create = method.getAnnotation(Create.class);
        displayName = create.displayName();
        return getBinaryDisplayName(displayName, operationType);
      case UPDATE:
        Update update = method.getAnnotation(Update.class);
        displayName = update.displayName();
        return getBinaryDisplayName(displayName, operationType);
      case DELETE:
        Delete delete = method.getAnnotation(Delete.class);
        displayName = delete.displayName();
        return getBinaryDisplayName(displayName, operationType);
      case MICROSERVICE:
        Microservice microservice = method.getAnnotation(Microservice.class);
        displayName = microservice.displayName();
        return getBinaryDisplayName(displayName, operationType);
      case READ:
      // As in the simple switch, unlisted types fall through to the Read annotation.
      default:
        Read read = method.getAnnotation(Read.class);
        displayName = read.displayName();
        return getBinaryDisplayName(displayName, operationType);
    }
  }

  private static String getSimpleDisplayName(String displayName,
                                             OperationType operationType) {
    // isBlank treats null, empty and whitespace-only text as blank; for example, a displayName of
    // "  " on a CREATE method yields CREATE's getOperationName() value, while "Add row" is
    // returned unchanged.
    return StringUtils.isBlank(displayName)
      ? operationType.getOperationName()
      : displayName;
  }

  private static String getBinaryDisplayName(String displayName,
                                             OperationType operationType) {
    // Same rule as getSimpleDisplayName, but the fallback comes from getBinaryOperationName().
    return StringUtils.isBlank(displayName)
      ? operationType.getBinaryOperationName()
      : displayName;
  }

  /**
   * Only static helpers exist here, so the private constructor stops instantiation.
   */
  private OperationUtils() {

  }
}
