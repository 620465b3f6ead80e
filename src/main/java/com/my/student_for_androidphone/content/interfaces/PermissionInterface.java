package com.my.student_for_androidphone.content.interfaces;

/**
 * Callback for a permission request's outcome and the request code it uses.
 */
public interface PermissionInterface {

    abstract void requestPermissionsFail();

    abstract void requestPermissionsSuccess();

    int getPermissionsRequestCode();

}
