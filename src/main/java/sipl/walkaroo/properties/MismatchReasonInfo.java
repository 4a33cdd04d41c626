/*
 * A single read-only value, set by the constructor and returned unchanged by its getter.
 */
package sipl.walkaroo.properties;

/**
 * A mismatch reason from the server.
 */
public class MismatchReasonInfo {

    private String MismatchReason;

    public MismatchReasonInfo(String mismatchReason) {
        MismatchReason = mismatchReason;
    }

    public String getMismatchReason() {
        return MismatchReason;
    }
}
