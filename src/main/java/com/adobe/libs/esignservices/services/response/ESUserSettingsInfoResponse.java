/*
 * Gson model for an account's user settings reply: a flat set of flags, lists and text values with
 * one getter per field and no other logic. Each field carries @Expose as well as @SerializedName,
 * so it is still read when Gson is built to skip fields lacking @Expose. A key missing from the
 * JSON leaves its field null, including the Boolean and List fields. Callers must therefore treat
 * null as "not reported" rather than as false or empty.
 */
package com.adobe.libs.esignservices.services.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences IDE spell-check warnings on the field and key names such as Helpx and Dc. These must
 * match the JSON keys letter for letter to be read.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ESUserSettingsInfoResponse {

    @Expose
    @SerializedName("accountHasPods")
    private Boolean accountHasPods;
    @Expose
    @SerializedName("advancedTemplateOptionsAvailable")
    private Boolean advancedTemplateOptionsAvailable;
    @Expose
    @SerializedName("allowPerRecipientAuthenticationRules")
    private Boolean allowPerRecipientAuthenticationRules;
    /**
     * List fields start as null rather than an empty list, so a missing key yields null from the
     * getter, not an empty list.
     */
    @Expose
    @SerializedName("allowedSignatureTypesOnSend")
    private List<String> allowedSignatureTypesOnSend = null;
    @Expose
    @SerializedName("autocompleteEnabled")
    private Boolean autocompleteEnabled;
    @Expose
    @SerializedName("availableAuthenticationMethods")
    private List<String> availableAuthenticationMethods = null;
    @Expose
    @SerializedName("availablePhoneCountryCodes")
    private List<String> availablePhoneCountryCodes = null;
    @Expose
    @SerializedName("availableRecipientRoles")
    private List<String> availableRecipientRoles = null;
    @Expose
    @SerializedName("createLibraryTemplateHelpxUrl")
    private String createLibraryTemplateHelpxUrl;
    @Expose
    @SerializedName("defaultSendPageSignatureType")
    private String defaultSendPageSignatureType;
    @Expose
    @SerializedName("hybridWorkflowEnabled")
    private Boolean hybridWorkflowEnabled;
    @Expose
    @SerializedName("libraryIntegrationsEnabled")
    private List<String> libraryIntegrationsEnabled = null;
    /**
     * maxUploadSize and maxUploadedFiles are kept as text. A caller needing numbers must parse
     * them and handle null, and Integer.parseInt throws NumberFormatException on any non-numeric
     * value.
     */
    @Expose
    @SerializedName("maxUploadSize")
    private String maxUploadSize;
    @Expose
    @SerializedName("maxUploadedFiles")
    private String maxUploadedFiles;
    @Expose
    @SerializedName("messageTemplatesEnabled")
    private Boolean messageTemplatesEnabled;
    @Expose
    @SerializedName("parallelWorkflowDefault")
    private Boolean parallelWorkflowDefault;
    @Expose
    @SerializedName("parallelWorkflowEnabled")
    private Boolean parallelWorkflowEnabled;
    @Expose
    @SerializedName("passwordStrength")
    private String passwordStrength;
    @Expose
    @SerializedName("privateMessagesEnabled")
    private Boolean privateMessagesEnabled;
    @Expose
    @SerializedName("recipientSetFeatureEnabled")
    private Boolean recipientSetFeatureEnabled;
    /**
     * Also held as text, so a numeric limit must be parsed by the caller.
     */
    @Expose
    @SerializedName("recipientSetMaxUserCount")
    private String recipientSetMaxUserCount;
    /**
     * Kept as the raw string from the reply; this class neither validates it nor maps it to any
     * fixed set of values.
     */
    @Expose
    @SerializedName("reminderFrequency")
    private String reminderFrequency;
    @Expose
    @SerializedName("sendJSEnabled")
    private Boolean sendJSEnabled;
    @Expose
    @SerializedName("signIntegratedIntoDcWeb")
    private Boolean signIntegratedIntoDcWeb;
    /**
     * signerAuthDefault and widgetSignerAuthDefault come from separate keys. Each is read
     * independently, and either may be null on its own.
     */
    @Expose
    @SerializedName("signerAuthDefault")
    private String signerAuthDefault;
    @Expose
    @SerializedName("unlimitedAuthenticationUsageMethods")
    private List<String> unlimitedAuthenticationUsageMethods = null;
    @Expose
    @SerializedName("useMicroserviceForAutocomplete")
    private Boolean useMicroserviceForAutocomplete;
    @Expose
    @SerializedName("vaultByAgreementPreference")
    private String vaultByAgreementPreference;
    @Expose
    @SerializedName("widgetAvailableAuthenticationMethods")
    private List<String> widgetAvailableAuthenticationMethods = null;
    @Expose
    @SerializedName("widgetCcEnabled")
    private Boolean widgetCcEnabled;
    @Expose
    @SerializedName("widgetSignerAuthDefault")
    private String widgetSignerAuthDefault;
    @Expose
    @SerializedName("writtenSignatureEnabled")
    private Boolean writtenSignatureEnabled;

    /**
     * Getters return the Boolean wrapper unchanged. Code such as if (getAccountHasPods()) unboxes
     * it and throws NullPointerException when the key was missing, whereas
     * Boolean.TRUE.equals(getAccountHasPods()) treats null as false.
     */
    public Boolean getAccountHasPods() {
        return accountHasPods;
    }

    public Boolean getAdvancedTemplateOptionsAvailable() {
        return advancedTemplateOptionsAvailable;
    }

    public Boolean getAllowPerRecipientAuthenticationRules() {
        return allowPerRecipientAuthenticationRules;
    }

    /**
     * List getters hand back the stored list itself, not a copy, so a caller that changes it
     * changes this object.
     */
    public List<String> getAllowedSignatureTypesOnSend() {
        return allowedSignatureTypesOnSend;
    }

    public Boolean getAutocompleteEnabled() {
        return autocompleteEnabled;
    }

    public List<String> getAvailableAuthenticationMethods() {
        return availableAuthenticationMethods;
    }

    public List<String> getAvailablePhoneCountryCodes() {
        return availablePhoneCountryCodes;
    }

    public List<String> getAvailableRecipientRoles() {
        return availableRecipientRoles;
    }

    public String getCreateLibraryTemplateHelpxUrl() {
        return createLibraryTemplateHelpxUrl;
    }

    public String getDefaultSendPageSignatureType() {
        return defaultSendPageSignatureType;
    }

    public Boolean getHybridWorkflowEnabled() {
        return hybridWorkflowEnabled;
    }

    public List<String> getLibraryIntegrationsEnabled() {
        return libraryIntegrationsEnabled;
    }

    public String getMaxUploadSize() {
        return maxUploadSize;
    }

    public String getMaxUploadedFiles() {
        return maxUploadedFiles;
    }

    public Boolean getMessageTemplatesEnabled() {
        return messageTemplatesEnabled;
    }

    public Boolean getParallelWorkflowDefault() {
        return parallelWorkflowDefault;
    }

    public Boolean getParallelWorkflowEnabled() {
        return parallelWorkflowEnabled;
    }

    public String getPasswordStrength() {
        return passwordStrength;
    }

    public Boolean getPrivateMessagesEnabled() {
        return privateMessagesEnabled;
    }

    public Boolean getRecipientSetFeatureEnabled() {
        return recipientSetFeatureEnabled;
    }

    public String getRecipientSetMaxUserCount() {
        return recipientSetMaxUserCount;
    }

    public String getReminderFrequency() {
        return reminderFrequency;
    }

    public Boolean getSendJSEnabled() {
        return sendJSEnabled;
    }

    public Boolean getSignIntegratedIntoDcWeb() {
        return signIntegratedIntoDcWeb;
    }

    public String getSignerAuthDefault() {
        return signerAuthDefault;
    }

    public List<String> getUnlimitedAuthenticationUsageMethods() {
        return unlimitedAuthenticationUsageMethods;
    }

    public Boolean getUseMicroserviceForAutocomplete() {
        return useMicroserviceForAutocomplete;
    }

    public String getVaultByAgreementPreference() {
        return vaultByAgreementPreference;
    }

    public List<String> getWidgetAvailableAuthenticationMethods() {
        return widgetAvailableAuthenticationMethods;
    }

    public Boolean getWidgetCcEnabled() {
        return widgetCcEnabled;
    }

    public String getWidgetSignerAuthDefault() {
        return widgetSignerAuthDefault;
    }

    /**
     * As with every other flag here, null means the key was absent from the reply, not that the
     * flag is false.
     */
    public Boolean getWrittenSignatureEnabled() {
        return writtenSignatureEnabled;
    }
}
