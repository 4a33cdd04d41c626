/*
 * Constant titles and texts for the camera and storage permission dialogs, one for each stage:
 * asking, denied, and turned off for good.
 */
package sipl.walkaroo.CommonClasses;

/**
 * Texts of the permission dialogs.
 */
public class Messages {

    public static final String PERMISSION = "Permission Required";

    public static final String MULTIPLE_PERMISSION_CAMERA_AND_WRITE_RATIONAL =
            "The camera and storage permissions are needed to take the POD photos. Press OK to allow them.";

    public static final String MULTIPLE_PERMISSION_CAMERA_AND_WRITE_EXTERNAL_DENIED =
            "The camera and storage permissions were denied, so the POD photos cannot be taken.";

    /**
     * The text names both OK and Cancel, so it needs a dialog that has a Cancel button, such as
     * AlertDialogManager given an onCancel listener.
     */
    public static final String MULTIPLE_PERMISSION_CAMERA_AND_WRITE_EXTERNAL_NEVER_ASK_AGAIN =
            "The camera and storage permissions are turned off for this app. Press OK to open the app settings and allow them, or Cancel to go back.";
}
