/*
 * An immutable pair: the constructor sets both values and there are no setters, so a changed
 * relation means a new object; nulls pass through unchanged.
 */
package sipl.walkaroo.properties;

/**
 * A receiver relation from the server: its code and its name.
 */
public class GetRcRelationGetterSetter {

    private String RcRelationCode;
    private String RcRelation;

    public GetRcRelationGetterSetter(String rcRelationCode, String rcRelation) {
        RcRelationCode = rcRelationCode;
        RcRelation = rcRelation;
    }

    public String getRcRelationCode() {
        return RcRelationCode;
    }

    public String getRcRelation() {
        return RcRelation;
    }
}
