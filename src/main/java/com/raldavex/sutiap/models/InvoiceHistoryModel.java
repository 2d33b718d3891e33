/*
 * Holds one approval-history entry parsed from a JSON object string, with each value exposed as a
 * string through getters and setters. The constructor copies nine keys, turning a missing or JSON
 * null key into an empty string. A malformed string leaves every field null. submittedDate,
 * currencycode_invoice and invoiceDueDate are never read by the constructor, so they stay null
 * until their setters are called.
 */
package com.raldavex.sutiap.models;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceHistoryModel {

    /**
     * All values are kept as raw strings. invoiceAmount and approver_amount are not parsed as
     * numbers here, so any arithmetic or formatting happens in the caller.
     */
    String invoiceNumber,crtByUserNme,customerNme,invoiceAmount,invoiceDate,submittedDate,invoiceCode,approver_amount,invoicestatus,currencycode_invoice,invoiceDueDate,invoiceId;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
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

    public String getApprover_amount() {
        return approver_amount;
    }

    public void setApprover_amount(String approver_amount) {
        this.approver_amount = approver_amount;
    }

    public String getInvoicestatus() {
        return invoicestatus;
    }

    public void setInvoicestatus(String invoicestatus) {
        this.invoicestatus = invoicestatus;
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
     * The parsed entry, kept after construction.
     */
    JSONObject jsonObject;

    public InvoiceHistoryModel(String dataModel){

        try {
            jsonObject = new JSONObject(dataModel);
            // Keys are read in this order, and a getString failure on any key skips every
            // assignment after it.
            invoiceNumber=jsonObject.isNull("invoiceNumber") ? "" : jsonObject.getString("invoiceNumber");
            customerNme=jsonObject.isNull("customerNme") ? "" : jsonObject.getString("customerNme");
            crtByUserNme=jsonObject.isNull("crtByUserNme") ? "" : jsonObject.getString("crtByUserNme");
            invoiceAmount=jsonObject.isNull("invoiceAmount") ? "" : jsonObject.getString("invoiceAmount");
            invoiceDate=jsonObject.isNull("invoiceDate") ? "" : jsonObject.getString("invoiceDate");
            // approver_amount and invoicestatus are read from the keys approverAmount and
            // invStatus. So the JSON names differ from the field names, and renaming a field does
            // not change what is read.
            approver_amount=jsonObject.isNull("approverAmount") ? "" : jsonObject.getString("approverAmount");
            invoicestatus=jsonObject.isNull("invStatus") ? "" : jsonObject.getString("invStatus");
            // invoiceCode and invoiceId are read from separate keys here. ApproveRejectDataModel,
            // by contrast, fills its invoiceId from invoiceCode.
            invoiceCode=jsonObject.isNull("invoiceCode") ? "" : jsonObject.getString("invoiceCode");
            invoiceId=jsonObject.isNull("invoiceId") ? "" : jsonObject.getString("invoiceId");


        } catch (JSONException e) {
            // Not rethrown, so fields assigned before the failing key keep their values and the
            // rest stay null.
            e.printStackTrace();
        }
    }
}
