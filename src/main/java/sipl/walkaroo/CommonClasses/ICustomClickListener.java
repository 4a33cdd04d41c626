/*
 * A no-argument callback that AlertDialogManager runs when its OK or Cancel button is pressed.
 */
package sipl.walkaroo.CommonClasses;

/**
 * A button of a dialog shown by AlertDialogManager.
 */
public interface ICustomClickListener {
    void onClick();
}
