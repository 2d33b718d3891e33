/*
 * Turns one JSON response string into string fields, nested lists of line items, attached
 * documents and key-value lookup lists, all filled by the single constructor. Nested objects and
 * array elements are serialized back to text with toString and handed to InvoiceListModel,
 * FileModel and KeyValueModel, which each parse that text again. A top-level value read through
 * isNull becomes an empty string when its key is absent or JSON null. Fields that live inside
 * optional sections stay null when their section key is missing. The getters and setters only
 * expose the result, and nothing is recomputed after construction.
 */
package com.raldavex.sutiap.models;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveRejectDataModel {

    /**
     * Scratch list replaced for each cost-center group during parsing. After the loop it refers to
     * the same list as the last element of invoiceList, and it stays null when costCenterLineItems
     * is absent or is an empty array.
     */
    ArrayList<InvoiceListModel> textFieldsList;
    ArrayList<FileModel> documentsList;
    /**
     * One inner list per element of the costCenterLineItems array, each holding that group's line
     * items in array order. For [[a,b],[c]] it holds two lists, of sizes 2 and 1. Null when the
     * key is absent.
     */
    ArrayList<ArrayList<InvoiceListModel>> invoiceList;
    /**
     * Each value is kept as the raw JSON string, with no numeric or date parsing in this class.
     * currencyCode is the only one here that is read from a nested section rather than the top
     * level.
     */
    String currencyConversion,recordStatus,invoiceId,invoiceNumber,encryptPoNumber,
            employeeName,billTo,shipTo,createdon,submittedDate,invoiceDate,invoiceDueDate,
            currencyCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    String message;
    String totalAmount;

    public String getLineitemedit() {
        return lineitemedit;
    }

    public void setLineitemedit(String lineitemedit) {
        this.lineitemedit = lineitemedit;
    }

    String lineitemedit;
    /**
     * Together with totalAmount, these come only from the first element of amountInfo, so they
     * stay null when amountInfo is missing. domesticcurrency, taxpercent and approveramount are
     * read from the keys domesticCurr, taxPercentage and approverAmount.
     */
    String conversionAmount;
    String discountAmount;
    String subTotal;
    String taxAmount;
    String conversionType;
    String domesticcurrency,discountPercentage,taxpercent,approveramount;

    public ArrayList<FileModel> getDocumentsList() {
        return documentsList;
    }

    public void setDocumentsList(ArrayList<FileModel> documentsList) {
        this.documentsList = documentsList;
    }

    public ArrayList<InvoiceListModel> getTextFieldsList() {
        return textFieldsList;
    }

    public void setTextFieldsList(ArrayList<InvoiceListModel> textFieldsList) {
        this.textFieldsList = textFieldsList;
    }

    public ArrayList<ArrayList<InvoiceListModel>> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(ArrayList<ArrayList<InvoiceListModel>> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public String getCurrencyConversion() {
        return currencyConversion;
    }

    public void setCurrencyConversion(String currencyConversion) {
        this.currencyConversion = currencyConversion;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String  invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getEncryptPoNumber() {
        return encryptPoNumber;
    }

    public void setEncryptPoNumber(String encryptPoNumber) {
        this.encryptPoNumber = encryptPoNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getBillTo() {
        return billTo;
    }

    public void setBillTo(String billTo) {
        this.billTo = billTo;
    }

    public String getShipTo() {
        return shipTo;
    }

    public void setShipTo(String shipTo) {
        this.shipTo = shipTo;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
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

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getConversionAmount() {
        return conversionAmount;
    }

    public void setConversionAmount(String conversionAmount) {
        this.conversionAmount = conversionAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getConversionType() {
        return conversionType;
    }

    public void setConversionType(String conversionType) {
        this.conversionType = conversionType;
    }

    public String getTaxpercent() {
        return taxpercent;
    }

    public void setTaxpercent(String taxpercent) {
        this.taxpercent = taxpercent;
    }

    public String getApproveramount() {
        return approveramount;
    }

    public void setApproveramount(String approveramount) {
        this.approveramount = approveramount;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDomesticcurrency() {
        return domesticcurrency;
    }

    public void setDomesticcurrency(String domesticcurrency) {
        this.domesticcurrency = domesticcurrency;
    }

    /**
     * jsonObject keeps the parsed top-level response for the lifetime of the model.
     */
    JSONObject jsonObject,companyDetailsObject;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    /**
     * Taken from customerDetails.customerName, and null when customerDetails is absent.
     */
    String vendor;

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    /**
     * Taken from pODetails.poNumber, and null when pODetails is absent.
     */
    String poNumber;
    public String getPaymentTermName() {
        return paymentTermName;
    }

    public void setPaymentTermName(String paymentTermName) {
        this.paymentTermName = paymentTermName;
    }

    /**
     * Taken from paymentTermDet.paymentTermName, and null when that object is absent.
     */
    String paymentTermName;

    /**
     * Built from the departments, classes and accounts objects, with one entry per key whose value
     * is not JSON null. Each list is null when its key is absent, and empty when the object holds
     * no non-null values.
     */
    ArrayList<KeyValueModel> departmentsList;
    ArrayList<KeyValueModel> classesList;
    ArrayList<KeyValueModel> accountsList;

    /**
     * Fields are filled in source order, and one JSONException ends the parse, so everything after
     * the failing step stays null. An empty amountInfo array only leaves the amounts null.
     */
    public ApproveRejectDataModel(String dataModel){
        try {
            // The field keeps this parsed object. The line-item loop below declares a local with
            // the same name, so only that inner block sees the line-item object instead.
            jsonObject = new JSONObject(dataModel);

            lineitemedit=jsonObject.isNull("lineitemedit") ? "" : jsonObject.getString("lineitemedit");


            if(jsonObject.has("costCenterLineItems")) {
                invoiceList=new ArrayList<ArrayList<InvoiceListModel>>();
                // The value must be an array of arrays. A non-array at either level throws from
                // getJSONArray.
                JSONArray jsonArray = jsonObject.getJSONArray("costCenterLineItems");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Creating a fresh list per group keeps the groups apart. Reusing one list
                    // would make every element of invoiceList the same object.
                    textFieldsList=new ArrayList<InvoiceListModel>();
                    JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        // Shadows the field jsonObject. Each line-item object is serialized back
                        // to text for InvoiceListModel to parse.
                        JSONObject jsonObject = jsonArray1.getJSONObject(j);
                        textFieldsList.add(new InvoiceListModel(jsonObject.toString()));
                    }
                    invoiceList.add(textFieldsList);
                }
            }
            if(jsonObject.has("documents")) {
                documentsList=new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("documents");
                if(jsonArray!=null && jsonArray.length()>0) {
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jObj1 = jsonArray.getJSONObject(i);
                        // Empty objects such as {} are skipped, so documentsList can be shorter
                        // than the array. An empty documents array gives an empty list, not null.
                        if(jObj1.length()>0){
                            documentsList.add(new FileModel(jObj1.toString()));
                        }
                    }
                }
            }
            // The array is fetched twice, once to check its length and once to read it. Only index
            // 0 is used, so any further amountInfo entries are ignored.
            if(jsonObject.has("amountInfo") && jsonObject.getJSONArray("amountInfo").length() > 0) {
                JSONArray jsonArray2 = jsonObject.getJSONArray("amountInfo");
                JSONObject jsonObject1 = jsonArray2.getJSONObject(0);

                totalAmount=jsonObject1.isNull("totalAmount") ? "" : jsonObject1.getString("totalAmount");
                conversionAmount=jsonObject1.isNull("conversionAmount") ? "" : jsonObject1.getString("conversionAmount");
                discountAmount=jsonObject1.isNull("discountAmount") ? "" : jsonObject1.getString("discountAmount");
                subTotal=jsonObject1.isNull("subTotal") ? "" : jsonObject1.getString("subTotal");
                taxAmount=jsonObject1.isNull("taxAmount") ? "" : jsonObject1.getString("taxAmount");
                conversionType=jsonObject1.isNull("conversionType") ? "" : jsonObject1.getString("conversionType");
                domesticcurrency=jsonObject1.isNull("domesticCurr") ? "" : jsonObject1.getString("domesticCurr");
                discountPercentage=jsonObject1.isNull("discountPercentage") ? "" : jsonObject1.getString("discountPercentage");
                taxpercent=jsonObject1.isNull("taxPercentage") ? "" : jsonObject1.getString("taxPercentage");
                approveramount=jsonObject1.isNull("approverAmount") ? "" : jsonObject1.getString("approverAmount");
            }

            // invoiceId is filled from the invoiceCode key, not from a key named invoiceId.
            invoiceId=jsonObject.isNull("invoiceCode") ? "" : jsonObject.getString("invoiceCode");
            invoiceNumber=jsonObject.isNull("invoiceNumber") ? "" : jsonObject.getString("invoiceNumber");
            encryptPoNumber=jsonObject.isNull("encryptPoNumber") ? "" : jsonObject.getString("encryptPoNumber");
            employeeName=jsonObject.isNull("employeeName") ? "" : jsonObject.getString("employeeName");
            billTo=jsonObject.isNull("billTo") ? "" : jsonObject.getString("billTo");
            shipTo=jsonObject.isNull("shipTo") ? "" : jsonObject.getString("shipTo");
            createdon=jsonObject.isNull("createdon") ? "" : jsonObject.getString("createdon");
            submittedDate=jsonObject.isNull("submittedDate") ? "" : jsonObject.getString("submittedDate");
            invoiceDate=jsonObject.isNull("invoiceDate") ? "" : jsonObject.getString("invoiceDate");
            invoiceDueDate=jsonObject.isNull("invoiceDueDate") ? "" : jsonObject.getString("invoiceDueDate");
            message=jsonObject.isNull("message") ? "" : jsonObject.getString("message");
            recordStatus = jsonObject.isNull("recordStatus") ? "" : jsonObject.getString("recordStatus");
            currencyConversion = jsonObject.isNull("currencyConversion") ? "" : jsonObject.getString("currencyConversion");

            // has is true even for a key whose value is JSON null, and getJSONObject throws when
            // the value is not an object. When paymentTermDet, customerDetails or pODetails is
            // absent, the fields they fill stay null rather than empty.
            if(jsonObject.has("paymentTermDet")) {
                JSONObject jPaymentObj = jsonObject.getJSONObject("paymentTermDet");
                paymentTermName = jPaymentObj.isNull("paymentTermName") ? "" : jPaymentObj.getString("paymentTermName");
            }

            if(jsonObject.has("customerDetails")) {
                JSONObject customerDetailsObj = jsonObject.getJSONObject("customerDetails");
                vendor = customerDetailsObj.isNull("customerName") ? "" : customerDetailsObj.getString("customerName");

                // currencyCode is looked for only inside customerDetails. So it stays null when
                // customerDetails or its countriesGmst object is missing, even if vendor was set.
                if (customerDetailsObj.has("countriesGmst")) {
                    JSONObject countriesGmstObj = customerDetailsObj.getJSONObject("countriesGmst");
                    currencyCode = countriesGmstObj.isNull("currencyCode") ? "" : countriesGmstObj.getString("currencyCode");
                }

            }
            if(jsonObject.has("pODetails")) {
                JSONObject pODetailsObj = jsonObject.getJSONObject("pODetails");
                poNumber = pODetailsObj.isNull("poNumber") ? "" : pODetailsObj.getString("poNumber");
            }



            if(jsonObject.has("departments")) {
                departmentsList = new ArrayList<>();
                JSONObject departmentsObject = jsonObject.getJSONObject("departments");
                // Each key becomes one KeyValueModel holding the key as given and its string
                // value. For {"10":"Sales","11":null} only ("10","Sales") is added.
                Iterator<String> keys = departmentsObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();


                    // Prints every key to standard output, including keys whose value is null and
                    // gets skipped below.
                    System.out.println("key name "+key );

                    // Skipping null values means the list can be shorter than the object's key
                    // count.
                    if (!departmentsObject.isNull(key)){
                        String value = departmentsObject.getString(key);
                        departmentsList.add(new KeyValueModel(key,value));
                    }
                }

            }

            // Same key-value pattern as departments, applied to the classes object.
            if(jsonObject.has("classes")) {
                classesList = new ArrayList<>();
                JSONObject classObject = jsonObject.getJSONObject("classes");
                Iterator<String> keys = classObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();


                    System.out.println("key name "+key );

                    if (!classObject.isNull(key)){
                        String value = classObject.getString(key);
                        classesList.add(new KeyValueModel(key,value));
                    }
                }

            }

            // Same key-value pattern again, applied to the accounts object.
            if(jsonObject.has("accounts")) {
                accountsList = new ArrayList<>();
                JSONObject accountsObject = jsonObject.getJSONObject("accounts");
                Iterator<String> keys = accountsObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();


                    System.out.println("key name "+key );

                    if (!accountsObject.isNull(key)){
                        String value = accountsObject.getString(key);
                        accountsList.add(new KeyValueModel(key,value));
                    }
                }

            }


        } catch (JSONException e) {
            // The exception is not rethrown, so the caller receives the object as it stood, with
            // no flag marking the failure.
            e.printStackTrace();
        }
    }
}
