/*
 * Holds the namespace, address and Context passed to the constructor in package-private fields,
 * which other code in this package can read.
 */
package sipl.walkaroo.webservice;

import android.content.Context;

/**
 * The service's namespace and address, as the app was configured with them.
 */
public class WebServiceCall {

    String namespace;
    String url;
    Context context;

    public WebServiceCall(String namespace, String url, Context context) {
        this.namespace = namespace;
        this.url = url;
        this.context = context;
    }
}
