/*
 * Runs NewEntryForm.captureImage only when camera and external-storage write permissions are both
 * held. captureImageWithPermissionCheck calls it at once if they are; otherwise it either hands
 * the form's rationale a request object or asks the system directly under request code 1.
 * onRequestPermissionsResult takes the form's result for that code and either captures or reports
 * the denial.
 */
package sipl.walkaroo.Dealerbase;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewEntryFormPermissionsDispatcher {
    private static final int REQUEST_CAPTUREIMAGE = 1;

    /**
     * hasSelfPermissions and verifyPermissions need every entry granted, so a single denial blocks
     * capture.
     */
    private static final String[] PERMISSION_CAPTUREIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private  NewEntryFormPermissionsDispatcher() { }

    static void captureImageWithPermissionCheck(NewEntryForm target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
            target.captureImage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
                target.showRationaleForCamera(new NewEntryFormCaptureImagePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
            }
        }
    }

    static void onRequestPermissionsResult(NewEntryForm target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAPTUREIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureImage();
                } else {
                    // After a denial, having no rationale to show means the user chose not to be
                    // asked again, and that case gets its own message.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
           default:
                break;
        }
    }

    /**
     * Holds the form weakly, so a pending rationale does not keep a closed form alive; proceed and
     * cancel do nothing once the form is gone.
     */
    private static final class NewEntryFormCaptureImagePermissionRequest implements PermissionRequest {
        private final WeakReference<NewEntryForm> weakTarget;

        private NewEntryFormCaptureImagePermissionRequest(NewEntryForm target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            NewEntryForm target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
        }

        @Override
        public void cancel() {
            NewEntryForm target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForCamera();
        }
    }
}
