/*
 * Builds an invoice summary from a JSON string in the constructor, copying ten keys into string
 * fields that the getters and setters then expose. Each value is kept as text, including the
 * amount and the dates, with no parsing or formatting here. Absent or JSON-null keys yield empty
 * strings. On malformed input the error is only printed, and fields past the point of failure stay
 * null.
 */
package com.raldavex.sutiap.models;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceModel {

    String invoiceNumber;
    String customerNme;
    String crtByUserNme;
    String invoiceAmount;

    String submittedDate;
   String invoiceCode;
    String invoiceDate;
    String invoiceDueDate;
    String invoiceId;
    /**
     * Filled from the JSON key "currCode", not from a key matching this field's name.
     */
    String currencycode_invoice;
    /**
     * Keeps the parsed object after construction; no method here reads it again.
     */
    JSONObject jsonObject;


    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String  invoiceNumber) {
        this.invoiceNumber =invoiceNumber ;
    }

    public String getCrtByUserNme() {
        return crtByUserNme;
    }

    public void setCrtByUserNme(String crtByUserNme) {
        this.crtByUserNme = crtByUserNme;
    }

    public String getCustomerNme() {
        return customerNme;
    }

    public void setCustomerNme(String customerNme) {
        this.customerNme = customerNme;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getCurrencycode_invoice() {
        return currencycode_invoice;
    }

    public void setCurrencycode_invoice(String currencycode_invoice) {
        this.currencycode_invoice = currencycode_invoice;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceDueDate() {
        return invoiceDueDate;
    }

    public void setInvoiceDueDate(String invoiceDueDate) {
        this.invoiceDueDate = invoiceDueDate;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Example: {"invoiceNumber":"INV-7","currCode":"USD"} gives invoiceNumber "INV-7",
     * currencycode_invoice "USD", and "" for the other eight fields.
     */
    public InvoiceModel(String json) {
        try {
            // If json is not a valid object, this line throws and every field stays null, because
            // no defaults are set before parsing.
            jsonObject = new JSONObject(json);
            // isNull is true both for a missing key and for a JSON null, so either case becomes ""
            // instead of reaching getString.
            invoiceNumber = jsonObject.isNull("invoiceNumber") ? "" : jsonObject.getString("invoiceNumber");
            customerNme = jsonObject.isNull("customerNme") ? "" : jsonObject.getString("customerNme");
            crtByUserNme = jsonObject.isNull("crtByUserNme") ? "" : jsonObject.getString("crtByUserNme");
            invoiceAmount = jsonObject.isNull("invoiceAmount") ? "" : jsonObject.getString("invoiceAmount");
            submittedDate = jsonObject.isNull("submittedDate") ? "" : jsonObject.getString("submittedDate");
            invoiceCode = jsonObject.isNull("invoiceCode") ? "" : jsonObject.getString("invoiceCode");
            invoiceDate = jsonObject.isNull("invoiceDate") ? "" : jsonObject.getString("invoiceDate");
            invoiceDueDate = jsonObject.isNull("invoiceDueDate") ? "" : jsonObject.getString("invoiceDueDate");
            invoiceId = jsonObject.isNull("invoiceId") ? "" : jsonObject.getString("invoiceId");
            currencycode_invoice = jsonObject.isNull("currCode") ? "" : jsonObject.getString("currCode");

        } catch (JSONException e) {
            // The constructor does not rethrow, so callers always get an object back. They can
            // only tell a failed parse from a genuinely empty value by finding null fields.
            e.printStackTrace();
        }

    }
}
