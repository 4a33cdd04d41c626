/*
 * Stand-in for the company's web API, written from the app's callers (not from the real
 * service). This class holds the data loaded from the data file and works out every answer from
 * it and the request; what a confirmation changes, the next list shows. Nothing is written back.
 */
package sipl.walkaroo.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A shipment's state follows from its fields: no lrNumber is waiting for pickup, lrNumber is
 * picked up, deliveryDate is delivered by the transporter and packetStatus is confirmed by the
 * dealer. Every entry point is synchronized.
 */
class StubStore {

    static final String DELIVERED = "DELIVERED";
    static final String UN_DELIVERED = "UN-DELIVERED";
    static final String BAD_POD = "BAD POD";

    private enum State { NEW, PICKED, DELIVERED, CONFIRMED }

    private final JSONObject data;
    private final List<JSONObject> shipments = new ArrayList<>();

    StubStore(File file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray rows = data.getJSONArray("shipments");
        for (int i = 0; i < rows.length(); i++) {
            shipments.add(rows.getJSONObject(i));
        }
    }

    /** CommonAPI: the list named by CallType, as {"Table": [rows]}. */
    synchronized String commonApi(Map<String, String> p) throws JSONException {
        String type = p(p, "CallType");
        String user = p(p, "UserCode").isEmpty() ? p(p, "UserID") : p(p, "UserCode");
        JSONArray rows = new JSONArray();
        if (type.equals("GetDealer") || type.equals("GetTransporter")) {
            String key = type.substring(3);
            JSONArray parties = data.getJSONArray(type.equals("GetDealer") ? "dealers" : "transporters");
            for (int i = 0; i < parties.length(); i++) {
                JSONObject o = parties.getJSONObject(i);
                rows.put(new JSONObject().put(key, o.getString("code") + " : " + o.getString("name")));
            }
        } else if (type.equals("GetPacketStatus")) {
            codeNames(rows, "packetStatuses", "PacketStatusCode", "PacketStatus");
        } else if (type.equals("GetRcRelation")) {
            codeNames(rows, "rcRelations", "RcRelationCode", "RcRelation");
        } else if (type.equals("GetMismatchReason")) {
            JSONArray reasons = data.getJSONArray("mismatchReasons");
            for (int i = 0; i < reasons.length(); i++) {
                rows.put(new JSONObject().put("MismatchReason", reasons.getString(i)));
            }
        } else if (type.equals("PickUpList") || type.equals("DelConfirmList")) {
            transporterList(rows, type.equals("PickUpList"), user, p(p, "CommonID1"), p(p, "CommonID3"));
            if (rows.length() == 0) {
                rows.put(new JSONObject().put("Msg", "No packets to " + (type.equals("PickUpList") ? "pick up" : "deliver") + " till " + p(p, "CommonID1") + "."));
            }
        } else if (type.equals("PendingListForDealer")) {
            pendingForDealer(rows, user, p);
        } else if (type.equals("DeliveredList") || type.equals("UnDeliveredList")) {
            boolean delivered = type.equals("DeliveredList");
            for (JSONObject s : shipments) {
                if (user.equals(s.optString("dealer")) && state(s) == State.CONFIRMED
                        && s.optString("packetStatus").equals(delivered ? DELIVERED : UN_DELIVERED)
                        && (!delivered || sameDay(s.optString("podDate"), p(p, "CommonID1")))) {
                    rows.put(delivered ? deliveredRow(s) : unDeliveredRow(s));
                }
            }
            if (delivered && rows.length() == 0) {
                rows.put(new JSONObject().put("Msg", "No packets confirmed on " + p(p, "CommonID1") + "."));
            }
        } else if (type.equals("PendingList")) {
            for (JSONObject s : shipments) {
                State st = state(s);
                if (user.equals(s.optString("dealer")) && (st == State.PICKED || st == State.DELIVERED)) {
                    rows.put(pendingRow(s));
                }
            }
        } else {
            rows.put(new JSONObject().put("Error", "Unknown CallType " + type));
        }
        return new JSONObject().put("Table", rows).toString();
    }

    /**
     * UpdatePickUpStatus: the ticked packets with their quantities and vehicles get the one LR
     * number. Status 1 done, 2 a packet already picked up, 0 anything else.
     */
    synchronized String updatePickUpStatus(Map<String, String> p) throws JSONException {
        String[] ids = list(p(p, "AllPacketID"));
        String[] qty = items(p(p, "AllQty"));
        String[] inv = items(p(p, "AllInvoiceNo"));
        String[] veh = items(p(p, "AllVehicleNumber"));
        String lr = p(p, "AllLRNumber").trim();
        if (ids.length == 0) {
            return status(0, "Please select at least one packet.");
        }
        if (lr.isEmpty()) {
            return status(0, "Please enter LR number.");
        }
        if (qty.length != ids.length || inv.length != ids.length || veh.length != ids.length) {
            return status(0, "Packets, quantities, invoices and vehicles do not match.");
        }
        double[] q = new double[ids.length];
        for (int i = 0; i < ids.length; i++) {
            JSONObject s = find(ids[i]);
            if (s == null || !p(p, "UserCode").equals(s.optString("transporter")) || !inv[i].equals(ids[i])) {
                return status(0, "Packet " + ids[i] + " not found.");
            }
            if (state(s) != State.NEW) {
                return status(2, "Packet " + ids[i] + " is already picked up.");
            }
            q[i] = number(qty[i]);
            if (Double.isNaN(q[i])) {
                return status(0, "Invalid quantity for packet " + ids[i] + ".");
            }
        }
        for (int i = 0; i < ids.length; i++) {
            find(ids[i]).put("lrNumber", lr).put("vehicleNumber", veh[i]).put("receivedQuantity", q[i]);
        }
        return status(1, ids.length + " packet(s) picked up with LR number " + lr + ".");
    }

    /**
     * DeliveryConfirmation: the transporter's ticked packets, picked up before, are delivered at
     * StatusDate and StatusTime. Status 1 done, 0 not.
     */
    synchronized String deliveryConfirmation(Map<String, String> p) throws JSONException {
        String[] ids = list(p(p, "AllInvoiceNo"));
        String date = day(p(p, "StatusDate"));
        String refused = refusal(ids, date, "transporter", p(p, "UserCode"), State.PICKED, "delivery");
        if (refused != null) {
            return status(0, refused);
        }
        for (String id : ids) {
            find(id).put("deliveryDate", date).put("deliveryTime", p(p, "StatusTime"))
                    .put("latitude", p(p, "Latitude")).put("longitude", p(p, "Longitude"));
        }
        return status(1, ids.length + " packet(s) delivered on " + date + " " + p(p, "StatusTime") + ".");
    }

    /**
     * DealerConfirmationInBulk: the dealer confirms delivered packets with the quantity picked up.
     */
    synchronized String dealerConfirmationInBulk(Map<String, String> p) throws JSONException {
        String[] ids = list(p(p, "AllInvoiceNo"));
        String date = day(p(p, "StatusDate"));
        String refused = refusal(ids, date, "dealer", p(p, "UserCode"), State.DELIVERED, "confirmation");
        if (refused != null) {
            return feed(false, refused, "");
        }
        Set<String> statuses = new LinkedHashSet<>();
        for (String id : ids) {
            JSONObject s = find(id);
            statuses.add(confirm(s, s.getDouble("receivedQuantity"), date, p(p, "StatusTime")));
        }
        return feed(true, ids.length + " packet(s) confirmed.", String.join(",", statuses));
    }

    /**
     * UpdateStatus: the dealer's POD for one LR number and invoice, with the quantity received.
     */
    synchronized String updateStatus(Map<String, String> p) throws JSONException {
        String lr = p(p, "LRNumber").trim();
        String user = p(p, "UserCode").isEmpty() ? p(p, "UserID") : p(p, "UserCode");
        // The background upload (UpdateRecordOnLive) sends no invoice: the LR number names the packet.
        JSONObject s = p(p, "InvoiceNo").trim().isEmpty() ? findByLr(lr) : find(p(p, "InvoiceNo").trim());
        if (s == null || lr.isEmpty() || !lr.equals(s.optString("lrNumber")) || !user.equals(s.optString("dealer"))) {
            return feed(false, "No packet with LR number " + lr + " and invoice " + p(p, "InvoiceNo") + ".", "");
        }
        if (state(s) == State.CONFIRMED) {
            return feed(false, "LR number " + lr + " is already confirmed.", s.optString("packetStatus"));
        }
        if (state(s) != State.DELIVERED) {
            return feed(false, "LR number " + lr + " is not delivered yet.", "");
        }
        double received = number(p(p, "ReceivedQuantity"));
        if (Double.isNaN(received)) {
            return feed(false, "Invalid received quantity.", "");
        }
        // The background upload sends no date or time: the server's own moment is used then.
        String date = p(p, "DealerConfirmationDate").isEmpty() ? format("dd-MM-yyyy") : day(p(p, "DealerConfirmationDate"));
        String time = p(p, "DealerConfirmationTime").isEmpty() ? format("H:m") : p(p, "DealerConfirmationTime");
        if (date == null) {
            return feed(false, "Please select a valid date.", "");
        }
        s.put("mismatchReason", p(p, "MismatchReason")).put("mismatchSerialNo", p(p, "MismatchSerialNo"))
                .put("comments", p(p, "Comments")).put("podImage1", p(p, "PodImage1")).put("podImage2", p(p, "PodImage2"))
                .put("podImage3", p(p, "PodImage3")).put("signature", p(p, "Signature"));
        String status = confirm(s, received, date, time);
        return feed(true, "LR number " + lr + " updated as " + status + ".", status);
    }

    /**
     * Service: the stored procedures that ServiceRequestResponse calls; a bare JSON array each.
     */
    synchronized String service(String procedure) throws JSONException {
        JSONArray rows = new JSONArray();
        if ("SP_Android_GetRCRemarks".equalsIgnoreCase(procedure)) {
            codeNames(rows, "rcRemarks", "RcRemarksCode", "RcRemarks");
        } else if ("Sp_Android_GetServerDate".equalsIgnoreCase(procedure)) {
            rows.put(new JSONObject().put("ServerDate", format("dd-MM-yyyy")));
        } else if ("Sp_Android_GetCurrentAndroidVersion".equalsIgnoreCase(procedure)) {
            rows.put(new JSONObject().put("AndroidVersion", data.getString("androidVersion")));
        } else {
            rows.put(new JSONObject().put("Error", "Unknown procedure " + procedure));
        }
        return rows.toString();
    }

    /**
     * Pickup list (not picked up, invoiced on or before the date) or delivery list (picked up,
     * same date rule) of one transporter, optionally of one dealer. Cells carry the input markup
     * the screens cut their values from; N is the row number from 1.
     */
    private void transporterList(JSONArray rows, boolean pickup, String user, String date, String dealer) throws JSONException {
        for (JSONObject s : shipments) {
            if (!user.equals(s.optString("transporter")) || state(s) != (pickup ? State.NEW : State.PICKED)
                    || !onOrBefore(s.optString("invoiceDate"), date) || !(dealer.isEmpty() || dealer.equals(s.optString("dealer")))) {
                continue;
            }
            int n = rows.length() + 1;
            String inv = s.getString("invoiceNumber");
            JSONObject r = new JSONObject().put("Select", "<input id=\"chkPacket_" + n + "\" type=\"checkbox\" value=" + inv + " tabindex=" + n + " />");
            if (pickup) {
                r.put("ReceivedQty", "<input type=\"text\" id=\"txtReceivedQty_" + n + "\" value=" + qty(s.getDouble("billedQuantity")) + " />")
                        .put("VehicleNumber", "<input type=\"text\" id=\"txtVehicleNumber_" + n + "\" value=\"" + s.optString("vehicleNumber") + "\" />")
                        .put("InvoiceNumber", "<input class=\"InvoiceNumber\" id=\"txtInvoiceNumber_" + n + "\" value=" + inv + " readonly />");
            } else {
                r.put("InvoiceNumber", inv).put("LRNumber", s.getString("lrNumber")).put("VehicleNumber", s.optString("vehicleNumber"))
                        .put("Quantity", qty(s.getDouble("receivedQuantity")));
            }
            rows.put(r.put("InvoiceDate", s.getString("invoiceDate")).put("BillingNumber", s.optString("billingNumber"))
                    .put("BilledQuantity", qty(s.getDouble("billedQuantity"))).put("Dealer", party("dealers", s.optString("dealer")))
                    .put("ExpectedDeliveryDate", s.optString("expectedDeliveryDate")).put("WaybillNumber", s.optString("waybillNumber")));
        }
    }

    /**
     * The dealer's packets delivered between CommonID1 and CommonID2 and not yet confirmed,
     * optionally of one transporter (CommonID3) and one LR number (CommonID4).
     */
    private void pendingForDealer(JSONArray rows, String user, Map<String, String> p) throws JSONException {
        for (JSONObject s : shipments) {
            String delivery = s.optString("deliveryDate");
            if (!user.equals(s.optString("dealer")) || state(s) != State.DELIVERED
                    || !onOrBefore(p(p, "CommonID1"), delivery) || !onOrBefore(delivery, p(p, "CommonID2"))
                    || !(p(p, "CommonID3").isEmpty() || p(p, "CommonID3").equals(s.optString("transporter")))
                    || !(p(p, "CommonID4").isEmpty() || p(p, "CommonID4").equals(s.optString("lrNumber")))) {
                continue;
            }
            int n = rows.length() + 1;
            String inv = s.getString("invoiceNumber");
            String lr = s.getString("lrNumber");
            rows.put(new JSONObject()
                    .put("Select", "<input id=\"chkConfirm_" + n + "\" type=\"checkbox\" value=" + inv + " tabindex=" + n + " />")
                    .put("InvoiceNumber", "<input class=\"InvoiceNumber\" value=" + inv + " id=" + lr + " placeholder=" + qty(s.getDouble("receivedQuantity")) + " readonly />")
                    .put("LRNumber", "<input class=\"LRNumber\" value=" + lr + " readonly />")
                    .put("InvoiceDate", s.getString("invoiceDate")).put("BillingNumber", s.optString("billingNumber"))
                    .put("BilledQuantity", qty(s.getDouble("billedQuantity"))).put("Transporter", party("transporters", s.optString("transporter")))
                    .put("VehicleNumber", s.optString("vehicleNumber")).put("DeliveryDate", delivery)
                    .put("DeliveryTime", s.optString("deliveryTime")).put("WaybillNumber", s.optString("waybillNumber")));
        }
    }

    private JSONObject deliveredRow(JSONObject s) throws JSONException {
        return new JSONObject().put("LRNumber", s.getString("lrNumber")).put("InvoiceDate", s.getString("invoiceDate"))
                .put("InvoiceNumber", s.getString("invoiceNumber")).put("PODDate", s.getString("podDate"))
                .put("DealerPODNumber", s.getString("dealerPODNumber")).put("PacketStatus", s.getString("packetStatus"))
                .put("ReceivedQuantity", qty(s.getDouble("receivedQuantity")));
    }

    private JSONObject unDeliveredRow(JSONObject s) throws JSONException {
        return new JSONObject().put("InvoiceDate", s.getString("invoiceDate")).put("InvoiceNumber", s.getString("invoiceNumber"))
                .put("BillingNumber", s.optString("billingNumber")).put("ReceivedQuantity", qty(s.getDouble("receivedQuantity")))
                .put("TransporterCode", s.optString("transporter")).put("TransporterName", name("transporters", s.optString("transporter")))
                .put("VehicleNumber", s.optString("vehicleNumber")).put("LRNumber", s.getString("lrNumber"))
                .put("DealerPODNumber", s.getString("dealerPODNumber")).put("PacketStatus", s.getString("packetStatus"));
    }

    private JSONObject pendingRow(JSONObject s) throws JSONException {
        return new JSONObject().put("InvoiceDate", s.getString("invoiceDate")).put("InvoiceNumber", s.getString("invoiceNumber"))
                .put("BillingNumber", s.optString("billingNumber")).put("BilledQuantity", qty(s.getDouble("billedQuantity")))
                .put("ReceivedQuantity", qty(s.getDouble("receivedQuantity"))).put("TransporterCode", s.optString("transporter"))
                .put("TransporterName", name("transporters", s.optString("transporter"))).put("VehicleNumber", s.optString("vehicleNumber"))
                .put("WaybillNumber", s.optString("waybillNumber")).put("LRNumber", s.getString("lrNumber"))
                .put("ExpectedDeliveryDate", s.optString("expectedDeliveryDate")).put("ActualDeliveryDate", s.optString("deliveryDate"))
                .put("DealerPODNumber", s.optString("dealerPODNumber"));
    }

    /**
     * Why the ticked packets cannot be taken, or null: there must be some, a date, and each must
     * be the user's (owner: "dealer" or "transporter") and in the wanted state.
     */
    private String refusal(String[] ids, String date, String owner, String user, State wanted, String waitingFor) {
        if (ids.length == 0) return "Please select at least one packet.";
        if (date == null) return "Please select a valid date.";
        for (String id : ids) {
            JSONObject s = find(id);
            if (s == null || !user.equals(s.optString(owner))) return "Packet " + id + " not found.";
            if (state(s) != wanted) return "Packet " + id + " is not waiting for " + waitingFor + ".";
        }
        return null;
    }

    /**
     * Records the dealer's confirmation and returns the packet status: DELIVERED when all that was
     * billed arrived, UN-DELIVERED when nothing did, BAD POD for any other quantity.
     */
    private String confirm(JSONObject s, double received, String date, String time) throws JSONException {
        double billed = s.getDouble("billedQuantity");
        String status = received == billed ? DELIVERED : received == 0 ? UN_DELIVERED : BAD_POD;
        s.put("receivedQuantity", received).put("packetStatus", status).put("dealerPODNumber", "POD-" + s.getString("invoiceNumber"))
                .put("podDate", date).put("podTime", time);
        return status;
    }

    private static State state(JSONObject s) {
        if (!s.optString("packetStatus").isEmpty()) return State.CONFIRMED;
        if (!s.optString("deliveryDate").isEmpty()) return State.DELIVERED;
        return s.optString("lrNumber").isEmpty() ? State.NEW : State.PICKED;
    }

    private JSONObject find(String invoice) {
        for (JSONObject s : shipments) {
            if (s.optString("invoiceNumber").equals(invoice)) return s;
        }
        return null;
    }

    /** The packet of that LR number still to be confirmed, else the last one confirmed. */
    private JSONObject findByLr(String lr) {
        JSONObject found = null;
        for (JSONObject s : shipments) {
            if (lr.equals(s.optString("lrNumber")) && (found == null || state(found) == State.CONFIRMED)) found = s;
        }
        return found;
    }

    private void codeNames(JSONArray rows, String list, String codeKey, String nameKey) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            rows.put(new JSONObject().put(codeKey, o.getString("code")).put(nameKey, o.getString("name")));
        }
    }

    private String name(String list, String code) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("code").equals(code)) return items.getJSONObject(i).getString("name");
        }
        return "";
    }

    private String party(String list, String code) throws JSONException {
        return code + " : " + name(list, code);
    }

    private static String status(int status, String result) throws JSONException {
        return table(new JSONObject().put("Status", status).put("Result", result));
    }

    private static String feed(boolean ok, String msg, String deliveryStatus) throws JSONException {
        return table(new JSONObject().put("feed", ok ? "SUCCESS" : "FAILED").put("Msg", msg).put("DeliveryStatus", deliveryStatus));
    }

    private static String table(JSONObject row) throws JSONException {
        return new JSONObject().put("Table", new JSONArray().put(row)).toString();
    }

    private static String p(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    /** The ticked packets as the screens join them: "" is none. */
    private static String[] list(String text) {
        return text.trim().isEmpty() ? new String[0] : items(text);
    }

    /**
     * A comma list that goes with the packets, items trimmed; empty items stay, so one ticked row
     * with no vehicle sends "" and two send ",".
     */
    private static String[] items(String text) {
        String[] items = text.split(",", -1);
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Whole quantities go out as integers, so 5 reads "5" in a cell rather than "5.0". */
    private static Number qty(double q) {
        return q == Math.rint(q) ? (Number) Long.valueOf((long) q) : (Number) Double.valueOf(q);
    }

    private static Date parse(String text) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date of the request written back as dd-MM-yyyy, or null when it is no date. */
    private static String day(String text) {
        Date d = parse(text);
        return d == null ? null : new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(d);
    }

    private static boolean onOrBefore(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        return da != null && db != null && !da.after(db);
    }

    private static boolean sameDay(String a, String b) {
        return onOrBefore(a, b) && onOrBefore(b, a);
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
