/*
 * Stand-in for the searchable spinner library, which no registry here serves: a plain Spinner,
 * with the members EditInvoiceActivity calls.
 */
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }
}
