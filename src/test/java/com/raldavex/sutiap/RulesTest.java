package com.raldavex.sutiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldavex.sutiap.activities.ApproveRejectInvoiceActivity;
import com.raldavex.sutiap.adapters.InvoiceApprovalsAdapter;
import com.raldavex.sutiap.models.ApproveRejectDataModel;
import com.raldavex.sutiap.models.InvoiceListModel;
import com.raldavex.sutiap.models.LoginDataModel;
import com.raldavex.sutiap.models.RejectReasonsDataModel;
import com.raldavex.sutiap.services.CustomHttpClient;
import com.raldavex.sutiap.services.ServiceUrls;
import com.raldavex.sutiap.utils.APSharedPreferences;

import invoiceserver.InvoiceServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

/**
 * The rules the jobs rest on: the saved session, the HTTP client's failure answer, and how the
 * models read the service's replies.
 */
public class RulesTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedSessionKeepsTheWholeUserAndClearsToEmptyFields() {
        LoginDataModel user = new LoginDataModel("{\"encrUserId\":\"U9\",\"encrCompanyId\":\"C9\",\"currCode\":\"EUR\","
                + "\"userLogo\":\"abc\",\"companyLogoInfo\":null,\"server_Url\":\"http://host\"}", context);
        APSharedPreferences.saveLoggedInUserDetails(context, user);
        LoginDataModel saved = APSharedPreferences.getLoggedInUserDetails(context);
        assertEquals("U9", saved.getEncrUserId());
        assertEquals("C9", saved.getEncrCompanyId());
        assertEquals("EUR", saved.getCurrencycode());
        assertEquals("abc", saved.getPhotoUrl());
        assertEquals("", saved.getunitLogo());

        APSharedPreferences.removeLoggedInUserDetails(context);
        assertEquals("", APSharedPreferences.getLoggedInUserDetails(context).getEncrUserId());
        assertEquals("", APSharedPreferences.getLoggedInUserDetails(context).getPhotoUrl());

        APSharedPreferences.saveVisitedFragmentsLog(context, null);
        assertTrue(APSharedPreferences.getVisitedFragmentsLog(context).isEmpty());
        APSharedPreferences.saveVisitedFragmentsLog(context, Arrays.asList("Approvals", "Approval History"));
        assertEquals(Arrays.asList("Approvals", "Approval History"), APSharedPreferences.getVisitedFragmentsLog(context));
    }

    @Test
    public void httpClientAnswersUnavailableForADeadServiceOrAnErrorStatus() throws Exception {
        assertTrue(CustomHttpClient.executeHttpPost(ServiceUrls.Url + "forgotPassword", new JSONObject().put("usn", "jdoe"))
                .contains("\"status\":\"success\""));
        assertEquals("Unavailable", CustomHttpClient.executeHttpGet(ServiceUrls.Url + "invApprovalsPage.htm?accessToken=forged"));

        InvoiceServer gone = new InvoiceServer(0, Paths.get("stubs/backend/invoice-data.json"));
        gone.stop();
        assertEquals("Unavailable", CustomHttpClient.executeHttpGet(gone.base() + "/userAuthentication.htm"));
    }

    @Test
    public void loginModelReadsAbsentAndNullKeysAsEmptyAndABadFlagAsFalse() {
        LoginDataModel model = new LoginDataModel("{\"statusCode\":200,\"status\":\"failed\",\"message\":null}", context);
        assertEquals("200", model.getStatusCode());
        assertEquals("failed", model.getStatus());
        assertEquals("", model.getMessage());
        assertEquals("", model.getAccessToken());

        LoginDataModel broken = new LoginDataModel("not json", context);
        assertNull(broken.getStatus());

        LoginDataModel badFlag = new LoginDataModel("{\"enableAnnounceMents\":\"maybe\",\"userName\":\"Jo\"}", context);
        assertEquals("Jo", badFlag.getUserName());
        assertEquals("", badFlag.getEnableTimeOffBalance());
    }

    @Test
    public void invoiceModelGroupsLinesSkipsEmptyDocumentsAndReadsTheFirstAmounts() {
        ApproveRejectDataModel invoice = new ApproveRejectDataModel("{\"lineitemedit\":\"Y\",\"invoiceCode\":\"IC-1\","
                + "\"costCenterLineItems\":[[{\"fieldName\":\"Description\",\"fieldId\":\"7\"},{\"fieldName\":\"Account Codes\","
                + "\"fieldMap\":{\"A1\":\"Rent\",\"A2\":\"Fuel\"}}],[{\"fieldName\":\"Description\",\"fieldValue\":null}]],"
                + "\"documents\":[{},{\"fileName\":\"r\",\"fileType\":\"png\",\"fileContent\":\"AA==\"}],"
                + "\"amountInfo\":[{\"totalAmount\":\"9.00\",\"domesticCurr\":\"USD\"},{\"totalAmount\":\"1.00\"}]}");
        assertEquals(2, invoice.getInvoiceList().size());
        assertEquals("7", invoice.getInvoiceList().get(0).get(0).getFieldId());
        assertEquals("", invoice.getInvoiceList().get(1).get(0).getFieldValue());
        assertEquals(2, invoice.getInvoiceList().get(0).get(1).getFieldMapList().size());
        assertEquals(1, invoice.getDocumentsList().size());
        assertEquals("png", invoice.getDocumentsList().get(0).getFileType());
        assertEquals("9.00", invoice.getTotalAmount());
        assertEquals("", invoice.getConversionType());
        assertEquals("IC-1", invoice.getInvoiceId());

        ApproveRejectDataModel noAmounts = new ApproveRejectDataModel("{\"amountInfo\":[],\"invoiceNumber\":\"N1\"}");
        assertEquals("N1", noAmounts.getInvoiceNumber());

        InvoiceListModel badMap = new InvoiceListModel("{\"fieldName\":\"Class Codes\",\"fieldMap\":null}");
        assertTrue(badMap.getFieldMapList().isEmpty());
        assertEquals("Class Codes", badMap.getFieldName());
    }

    @Test
    public void rejectReasonsStartWithSelectOnlyWhenThereAreReasons() {
        assertEquals(Arrays.asList("Select", "Late", ""), new RejectReasonsDataModel(
                "{\"rejectreasons\":[{\"invRejReasonName\":\"Late\"},{\"invRejReasonName\":null}]}").getRejectReasonsList());
        assertTrue(new RejectReasonsDataModel("{\"rejectreasons\":[]}").getRejectReasonsList().isEmpty());
        assertNull(new RejectReasonsDataModel("{}").getRejectReasonsList());
    }

    @Test
    public void currencySymbolsComeFromTheIsoCode() {
        Locale.setDefault(Locale.US);
        assertEquals("$", ApproveRejectInvoiceActivity.getCurrencySymbol("USD"));
        assertEquals("€", InvoiceApprovalsAdapter.getCurrencySymbol("EUR"));
        assertEquals("no domestic currency", "", ApproveRejectInvoiceActivity.getCurrencySymbol(""));
        try {
            ApproveRejectInvoiceActivity.getCurrencySymbol("DOLLARS");
            throw new AssertionError("an unknown code has no symbol");
        } catch (IllegalArgumentException expected) {
            // Currency.getInstance refuses codes that are not ISO 4217.
        }
    }
}
