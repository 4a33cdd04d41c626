/*
 * A BaseAdapter over a caller-owned list of PodGetterSetter rows. getView recycles row views
 * through ViewHolder tags and fills six labels per row: five come from the packet, and the status
 * comes from the list type fixed at construction. Counts, items and ids all come straight from the
 * list by position.
 */
package sipl.walkaroo.dataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sipl.walkaroo.R;

import java.util.List;

import sipl.walkaroo.properties.PodGetterSetter;

/**
 * List adapter of the delivered and undelivered screens: one row per packet with its LR number,
 * invoice number, received quantity, status, POD number and POD date.
 */
public class PodListDataAdapter extends BaseAdapter {

    //Declare Global Variables
    Context context;
    /**
     * The caller's list itself, not a copy: after the caller changes it, notifyDataSetChanged
     * shows the change.
     */
    List<PodGetterSetter> list;
    /** List type the screens show: "D" (DELIVERED), "R" (RTO) or "UD" (UN-DELIVERED). */
    String Type;
    /**
     * Made once from the context so getView does not look it up for each row.
     */
    LayoutInflater inflater;

    /**
     * Both list screens pass false for the flag and nothing in a row depends on it, so it is not
     * kept. Type names the status the list was selected by, and is shown as each row's status
     * (the stored rows the screens read back carry no status of their own).
     */
    public PodListDataAdapter(Context _context, List<PodGetterSetter> _list, boolean flag, String _type) {
        context = _context;
        list = _list;
        Type = _type;
        inflater = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay with a packet when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its six
        // TextViews are cached in a ViewHolder tag; later reuse then skips findViewById.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; the parent only
            // supplies layout params.
            convertView = inflater.inflate(R.layout.row_pod_list, parent, false);
            holder = new ViewHolder();
            holder.txtLRNumber = convertView.findViewById(R.id.txtLRNumber);
            holder.txtInvoiceNumber = convertView.findViewById(R.id.txtInvoiceNumber);
            holder.txtQuantity = convertView.findViewById(R.id.txtQuantity);
            holder.txtStatus = convertView.findViewById(R.id.txtStatus);
            holder.txtPODNumber = convertView.findViewById(R.id.txtPODNumber);
            holder.txtPODDate = convertView.findViewById(R.id.txtPODDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PodGetterSetter pod = list.get(position);
        holder.txtLRNumber.setText("LR No : " + pod.getLRNumber());
        holder.txtInvoiceNumber.setText("Invoice No : " + pod.getInvoiceNumber());
        holder.txtQuantity.setText("Quantity : " + pod.getReceivedQuantity());
        holder.txtStatus.setText("Status : " + getStatus());
        holder.txtPODNumber.setText("POD No : " + pod.getDealerPODNumber());
        holder.txtPODDate.setText("POD Date : " + pod.getActualDeliveryDate());
        return convertView;
    }

    /** Status text of the list type; the screens build adapters for "D", "R" and "UD" only. */
    private String getStatus() {
        // Type must be non-null, since equals is called on it; any value other than "D" or "R",
        // such as "UD", shows UN-DELIVERED.
        if (Type.equals("D")) {
            return "DELIVERED";
        } else if (Type.equals("R")) {
            return "RTO";
        }
        return "UN-DELIVERED";
    }

    static class ViewHolder {
        TextView txtLRNumber, txtInvoiceNumber, txtQuantity, txtStatus, txtPODNumber, txtPODDate;
    }
}
