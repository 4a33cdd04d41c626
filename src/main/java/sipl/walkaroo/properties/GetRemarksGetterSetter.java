/*
 * Built once with both values and read-only afterwards; the getters return exactly what the
 * constructor got, null included.
 */
package sipl.walkaroo.properties;

/**
 * A receiver remark from the server: its code and its text.
 */
public class GetRemarksGetterSetter {

    private String RcRemarksCode;
    private String RcRemarks;

    public GetRemarksGetterSetter(String rcRemarksCode, String rcRemarks) {
        RcRemarksCode = rcRemarksCode;
        RcRemarks = rcRemarks;
    }

    public String getRcRemarksCode() {
        return RcRemarksCode;
    }

    public String getRcRemarks() {
        return RcRemarks;
    }
}
