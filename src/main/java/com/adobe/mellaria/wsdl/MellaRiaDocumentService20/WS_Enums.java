/*
 * Defines many small enums, each pairing every constant with an integer code set in its
 * constructor. All but one also offer a static fromString that turns a constant's exact name back
 * into the constant. Text goes into fromString, which tests it against each name in turn with
 * String.equals and returns the first match or null; the resulting constant gives its number
 * through getCode. The enums share no state, and the only per-constant state is the private code
 * field. Within each enum the codes run from 0 upward in declaration order, but the same name in
 * different enums often has a different number.
 */
package com.adobe.mellaria.wsdl.MellaRiaDocumentService20;

/**
 * Acts only as a namespace: it has no fields or methods of its own, so each nested enum is reached
 * as WS_Enums.Name, for example WS_Enums.ParticipantRole.SIGNER, and nested enums are implicitly
 * static, so no WS_Enums instance is needed.
 */
public class WS_Enums {
	
	/**
	 * Seven participant roles coded 0 to 6; SIGNER is 1 here but 0 in RecipientRole, so the code a
	 * role carries depends on which of the two enums it was parsed into.
	 */
	public enum ParticipantRole {
		SENDER(0), SIGNER(1), APPROVER(2), CC(3), DELEGATE(4), SHARE(5), OTHER(6);
		/**
		 * Set once by the constructor and never reassigned in the code shown; for each constant it
		 * equals the position in the declaration list, so CC is 3 and matches CC.ordinal().
		 */
		private int code;
		/**
		 * Enum constructors run once per constant when the enum class is initialised, storing the
		 * number written in that constant's parentheses.
		 */
		ParticipantRole(int c) { this.code = c; }
		/**
		 * Compares s with each constant name using case-sensitive equals and returns on the first
		 * hit: "CC" yields CC, but "cc" or " CC" yields null. A null s throws NullPointerException
		 * at the first test, because equals is invoked on s itself.
		 */
		public static ParticipantRole fromString(String s) {
			if (s.equals("SENDER")) {
				return SENDER;
			} else if (s.equals("SIGNER")) {
				return SIGNER;
			} else if (s.equals("APPROVER")) {
				return APPROVER;
			} else if (s.equals("CC")) {
				return CC;
			} else if (s.equals("DELEGATE")) {
				return DELEGATE;
			} else if (s.equals("SHARE")) {
				return SHARE;
			} else if (s.equals("OTHER")) {
				return OTHER;
			} else {
				// Unknown text falls through to null rather than raising an exception, so a caller
				// that goes straight on to getCode would fail with NullPointerException; the
				// result needs a null check first.
				return null;
			}
		}
		/**
		 * Returns the stored number; ParticipantRole.fromString("SHARE").getCode() gives 5.
		 */
		public int getCode() { return code; }
	}
	/**
	 * Four audience scopes coded 0 to 3; NONE is a real member at 0, so code 0 here cannot double
	 * as a marker for a missing value.
	 */
	public enum AppliesTo {
		NONE(0), EXTERNAL_USERS(1), INTERNAL_USERS(2), ALL_USERS(3);
		private int code;
		AppliesTo(int c) { this.code = c; }
		/**
		 * Same lookup pattern: "ALL_USERS" returns ALL_USERS with code 3, while anything else,
		 * including the same word in lower case, returns null.
		 */
		public static AppliesTo fromString(String s) {
			if (s.equals("NONE")) {
				return NONE;
			} else if (s.equals("EXTERNAL_USERS")) {
				return EXTERNAL_USERS;
			} else if (s.equals("INTERNAL_USERS")) {
				return INTERNAL_USERS;
			} else if (s.equals("ALL_USERS")) {
				return ALL_USERS;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * OK at 0 and six failure values at 1 to 6; here EXCEPTION is 6 and MISC_ERROR 5, the reverse
	 * of GetFormDataResultErrorCode, so raw codes must not be compared across enums.
	 */
	public enum GetGroupsInAccountResultErrorCode {
		OK(0), INVALID_API_KEY(1), TERMS_NOT_ACCEPTED(2), NOT_IN_ACCOUNT(3), NO_PERMISSION_TO_EXECUTE_METHOD(4), MISC_ERROR(5), EXCEPTION(6);
		private int code;
		GetGroupsInAccountResultErrorCode(int c) { this.code = c; }
		/**
		 * Each branch returns at once, so at most seven comparisons run; "EXCEPTION" is tested
		 * last and costs all seven, while "OK" stops at the first.
		 */
		public static GetGroupsInAccountResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("TERMS_NOT_ACCEPTED")) {
				return TERMS_NOT_ACCEPTED;
			} else if (s.equals("NOT_IN_ACCOUNT")) {
				return NOT_IN_ACCOUNT;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Seven outcomes; NO_FORM_DATA at 4 is the only name not found in the neighbouring document
	 * result enums, and here EXCEPTION is 5 while MISC_ERROR is 6.
	 */
	public enum GetFormDataResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), NO_FORM_DATA(4), EXCEPTION(5), MISC_ERROR(6);
		private int code;
		GetFormDataResultErrorCode(int c) { this.code = c; }
		public static GetFormDataResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("NO_FORM_DATA")) {
				return NO_FORM_DATA;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				// Returning null for an unmatched name leaves each caller to decide how to treat a
				// value outside this set.
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes coded 0 to 7, PERMISSION_DENIED last and highest; INVALID_ACCESS_TOKEN sits
	 * at 1, where most result enums in this class put INVALID_API_KEY.
	 */
	public enum GetEmbeddedViewResultCode {
		OK(0), INVALID_ACCESS_TOKEN(1), INVALID_ON_BEHALF_OF_USER(2), INVALID_TARGET(3), INVALID_TARGET_OBJECT(4), EXCEPTION(5), MISC_ERROR(6), PERMISSION_DENIED(7);
		private int code;
		GetEmbeddedViewResultCode(int c) { this.code = c; }
		/**
		 * With eight branches, "PERMISSION_DENIED" is matched on the eighth comparison;
		 * "INVALID_API_KEY", a member of other enums, returns null here.
		 */
		public static GetEmbeddedViewResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_ACCESS_TOKEN")) {
				return INVALID_ACCESS_TOKEN;
			} else if (s.equals("INVALID_ON_BEHALF_OF_USER")) {
				return INVALID_ON_BEHALF_OF_USER;
			} else if (s.equals("INVALID_TARGET")) {
				return INVALID_TARGET;
			} else if (s.equals("INVALID_TARGET_OBJECT")) {
				return INVALID_TARGET_OBJECT;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("PERMISSION_DENIED")) {
				return PERMISSION_DENIED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Four view targets, AGREEMENT at 0 through ACCOUNT_SETTINGS at 3; it is a choice of target
	 * rather than an outcome, so it has no OK member.
	 */
	public enum EmbeddedViewTarget {
		AGREEMENT(0), AGREEMENT_LIST(1), USER_PROFILE(2), ACCOUNT_SETTINGS(3);
		private int code;
		EmbeddedViewTarget(int c) { this.code = c; }
		/**
		 * "AGREEMENT_LIST" has its own branch after "AGREEMENT"; because equals needs the whole
		 * string to match, "AGREEMENT" never captures the longer name and the branch order cannot
		 * send either one to the wrong constant.
		 */
		public static EmbeddedViewTarget fromString(String s) {
			if (s.equals("AGREEMENT")) {
				return AGREEMENT;
			} else if (s.equals("AGREEMENT_LIST")) {
				return AGREEMENT_LIST;
			} else if (s.equals("USER_PROFILE")) {
				return USER_PROFILE;
			} else if (s.equals("ACCOUNT_SETTINGS")) {
				return ACCOUNT_SETTINGS;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Ten outcomes from OK at 0 to INTERNAL_ERROR at 9; names and numbering are identical to
	 * GetDocumentUrlsErrorCode, yet the two are distinct types, so one cannot stand in for the
	 * other without going through a name or a code.
	 */
	public enum GetDocumentsErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), INVALID_VERSION_KEY(3), INVALID_PARTICIPANT(4), DOCUMENT_NOT_AVAILABLE(5), DOCUMENT_NOT_EXPOSED(6), DOCUMENT_REMOVED(7), DOCUMENT_DELETED(8), INTERNAL_ERROR(9);
		private int code;
		GetDocumentsErrorCode(int c) { this.code = c; }
		/**
		 * Turns a name such as "DOCUMENT_REMOVED" into the constant with code 7; unknown names
		 * give null.
		 */
		public static GetDocumentsErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_VERSION_KEY")) {
				return INVALID_VERSION_KEY;
			} else if (s.equals("INVALID_PARTICIPANT")) {
				return INVALID_PARTICIPANT;
			} else if (s.equals("DOCUMENT_NOT_AVAILABLE")) {
				return DOCUMENT_NOT_AVAILABLE;
			} else if (s.equals("DOCUMENT_NOT_EXPOSED")) {
				return DOCUMENT_NOT_EXPOSED;
			} else if (s.equals("DOCUMENT_REMOVED")) {
				return DOCUMENT_REMOVED;
			} else if (s.equals("DOCUMENT_DELETED")) {
				return DOCUMENT_DELETED;
			} else if (s.equals("INTERNAL_ERROR")) {
				return INTERNAL_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Same ten names and codes as GetDocumentsErrorCode; GetDocumentImageUrlsErrorCode inserts
	 * IMAGES_NOT_AVAILABLE at 9, which moves INTERNAL_ERROR from 9 to 10 there.
	 */
	public enum GetDocumentUrlsErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), INVALID_VERSION_KEY(3), INVALID_PARTICIPANT(4), DOCUMENT_NOT_AVAILABLE(5), DOCUMENT_NOT_EXPOSED(6), DOCUMENT_REMOVED(7), DOCUMENT_DELETED(8), INTERNAL_ERROR(9);
		private int code;
		GetDocumentUrlsErrorCode(int c) { this.code = c; }
		/**
		 * Same branch order as GetDocumentsErrorCode.fromString; "IMAGES_NOT_AVAILABLE" is not a
		 * member here and falls through to null.
		 */
		public static GetDocumentUrlsErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_VERSION_KEY")) {
				return INVALID_VERSION_KEY;
			} else if (s.equals("INVALID_PARTICIPANT")) {
				return INVALID_PARTICIPANT;
			} else if (s.equals("DOCUMENT_NOT_AVAILABLE")) {
				return DOCUMENT_NOT_AVAILABLE;
			} else if (s.equals("DOCUMENT_NOT_EXPOSED")) {
				return DOCUMENT_NOT_EXPOSED;
			} else if (s.equals("DOCUMENT_REMOVED")) {
				return DOCUMENT_REMOVED;
			} else if (s.equals("DOCUMENT_DELETED")) {
				return DOCUMENT_DELETED;
			} else if (s.equals("INTERNAL_ERROR")) {
				return INTERNAL_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes 0 to 5 with exactly the names and numbers of AuditTrailResultErrorCode,
	 * including DOCUMENT_HAS_BEEN_DELETED at 3.
	 */
	public enum GetDocumentPagesInfoResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), EXCEPTION(4), MISC_ERROR(5);
		private int code;
		GetDocumentPagesInfoResultErrorCode(int c) { this.code = c; }
		/**
		 * Six-way chain; "MISC_ERROR" is tested last and returns the constant with code 5.
		 */
		public static GetDocumentPagesInfoResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Error-only set with no OK member, so code 0 is INVALID_API_KEY here; a code of 0 therefore
	 * does not mean success in every enum of this class.
	 */
	public enum DocumentInfoListErrorCode {
		INVALID_API_KEY(0), NO_ACCESS_WITHOUT_CREDENTIAL(1), INVALID_CREDENTIAL(2), INVALID_EXTERNAL_ID(3);
		private int code;
		DocumentInfoListErrorCode(int c) { this.code = c; }
		/**
		 * Only the four failure names are recognised, so "OK" returns null in this enum.
		 */
		public static DocumentInfoListErrorCode fromString(String s) {
			if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("NO_ACCESS_WITHOUT_CREDENTIAL")) {
				return NO_ACCESS_WITHOUT_CREDENTIAL;
			} else if (s.equals("INVALID_CREDENTIAL")) {
				return INVALID_CREDENTIAL;
			} else if (s.equals("INVALID_EXTERNAL_ID")) {
				return INVALID_EXTERNAL_ID;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Nineteen agreement states coded 0 to 18 in declaration order; OTHER sits at 16 between
	 * OUT_FOR_APPROVAL at 15 and SIGNED_IN_ADOBE_ACROBAT at 17, so OTHER is not the highest code.
	 */
	public enum AgreementStatus {
		OUT_FOR_SIGNATURE(0), WAITING_FOR_REVIEW(1), SIGNED(2), APPROVED(3), ABORTED(4), DOCUMENT_LIBRARY(5), WIDGET(6), EXPIRED(7), 
		ARCHIVED(8), PREFILL(9), AUTHORING(10), WAITING_FOR_FAXIN(11), WAITING_FOR_VERIFICATION(12), WIDGET_WAITING_FOR_VERIFICATION(13), 
		WAITING_FOR_PAYMENT(14), OUT_FOR_APPROVAL(15), OTHER(16), SIGNED_IN_ADOBE_ACROBAT(17), SIGNED_IN_ADOBE_READER(18);
		private int code;
		AgreementStatus(int c) { this.code = c; }
		/**
		 * A chain of nineteen equals tests: "SIGNED_IN_ADOBE_READER", listed last, needs all
		 * nineteen, while "SIGNED" stops at the third and never matches the longer SIGNED_ names.
		 */
		public static AgreementStatus fromString(String s) {
			if (s.equals("OUT_FOR_SIGNATURE")) {
				return OUT_FOR_SIGNATURE;
			} else if (s.equals("WAITING_FOR_REVIEW")) {
				return WAITING_FOR_REVIEW;
			} else if (s.equals("SIGNED")) {
				return SIGNED;
			} else if (s.equals("APPROVED")) {
				return APPROVED;
			} else if (s.equals("ABORTED")) {
				return ABORTED;
			} else if (s.equals("DOCUMENT_LIBRARY")) {
				return DOCUMENT_LIBRARY;
			} else if (s.equals("WIDGET")) {
				return WIDGET;
			} else if (s.equals("EXPIRED")) {
				return EXPIRED;
			} else if (s.equals("ARCHIVED")) {
				return ARCHIVED;
			} else if (s.equals("PREFILL")) {
				return PREFILL;
			} else if (s.equals("AUTHORING")) {
				return AUTHORING;
			} else if (s.equals("WAITING_FOR_FAXIN")) {
				return WAITING_FOR_FAXIN;
			} else if (s.equals("WAITING_FOR_VERIFICATION")) {
				return WAITING_FOR_VERIFICATION;
			} else if (s.equals("WIDGET_WAITING_FOR_VERIFICATION")) {
				return WIDGET_WAITING_FOR_VERIFICATION;
			} else if (s.equals("WAITING_FOR_PAYMENT")) {
				return WAITING_FOR_PAYMENT;
			} else if (s.equals("OUT_FOR_APPROVAL")) {
				return OUT_FOR_APPROVAL;
			} else if (s.equals("OTHER")) {
				return OTHER;
			} else if (s.equals("SIGNED_IN_ADOBE_ACROBAT")) {
				return SIGNED_IN_ADOBE_ACROBAT;
			} else if (s.equals("SIGNED_IN_ADOBE_READER")) {
				return SIGNED_IN_ADOBE_READER;
			} else {
				// Every constant of this enum has a branch above, so null arises only for text
				// outside these nineteen names; text that is not listed becomes null, not OTHER.
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Twenty-two per-user states coded 0 to 21; names shared with AgreementStatus carry different
	 * numbers, for example SIGNED is 3 here and 2 there, and OUT_FOR_APPROVAL is 14 here and 15
	 * there.
	 */
	public enum UserAgreementStatus {
		WAITING_FOR_MY_SIGNATURE(0), WAITING_FOR_MY_APPROVAL(1), OUT_FOR_SIGNATURE(2), SIGNED(3), APPROVED(4), RECALLED(5), 
		HIDDEN(6), NOT_YET_VISIBLE(7), WAITING_FOR_FAXIN(8), ARCHIVED(9), UNKNOWN(10), PARTIAL(11), FORM(12), WAITING_FOR_AUTHORING(13), 
		OUT_FOR_APPROVAL(14), WIDGET(15), EXPIRED(16), WAITING_FOR_MY_REVIEW(17), IN_REVIEW(18), OTHER(19), 
		SIGNED_IN_ADOBE_ACROBAT(20), SIGNED_IN_ADOBE_READER(21);
		private int code;
		UserAgreementStatus(int c) { this.code = c; }
		/**
		 * Tests the twenty-two names in declaration order; "UNKNOWN" is an ordinary member with
		 * code 10 and comes back as a constant, whereas a name not listed comes back as null.
		 */
		public static UserAgreementStatus fromString(String s) {
			if (s.equals("WAITING_FOR_MY_SIGNATURE")) {
				return WAITING_FOR_MY_SIGNATURE;
			} else if (s.equals("WAITING_FOR_MY_APPROVAL")) {
				return WAITING_FOR_MY_APPROVAL;
			} else if (s.equals("OUT_FOR_SIGNATURE")) {
				return OUT_FOR_SIGNATURE;
			} else if (s.equals("SIGNED")) {
				return SIGNED;
			} else if (s.equals("APPROVED")) {
				return APPROVED;
			} else if (s.equals("RECALLED")) {
				return RECALLED;
			} else if (s.equals("HIDDEN")) {
				return HIDDEN;
			} else if (s.equals("NOT_YET_VISIBLE")) {
				return NOT_YET_VISIBLE;
			} else if (s.equals("WAITING_FOR_FAXIN")) {
				return WAITING_FOR_FAXIN;
			} else if (s.equals("ARCHIVED")) {
				return ARCHIVED;
			} else if (s.equals("UNKNOWN")) {
				return UNKNOWN;
			} else if (s.equals("PARTIAL")) {
				return PARTIAL;
			} else if (s.equals("FORM")) {
				return FORM;
			} else if (s.equals("WAITING_FOR_AUTHORING")) {
				return WAITING_FOR_AUTHORING;
			} else if (s.equals("OUT_FOR_APPROVAL")) {
				return OUT_FOR_APPROVAL;
			} else if (s.equals("WIDGET")) {
				return WIDGET;
			} else if (s.equals("EXPIRED")) {
				return EXPIRED;
			} else if (s.equals("WAITING_FOR_MY_REVIEW")) {
				return WAITING_FOR_MY_REVIEW;
			} else if (s.equals("IN_REVIEW")) {
				return IN_REVIEW;
			} else if (s.equals("OTHER")) {
				return OTHER;
			} else if (s.equals("SIGNED_IN_ADOBE_ACROBAT")) {
				return SIGNED_IN_ADOBE_ACROBAT;
			} else if (s.equals("SIGNED_IN_ADOBE_READER")) {
				return SIGNED_IN_ADOBE_READER;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Thirty-five event kinds coded 0 to 34 with OTHER last; SIGNED is 4 here, a third number for
	 * that name after AgreementStatus (2) and UserAgreementStatus (3).
	 */
	public enum AgreementEventType {
		CREATED(0), UPLOADED_BY_SENDER(1), FAXED_BY_SENDER(2), PRESIGNED(3), SIGNED(4), ESIGNED(5), DIGSIGNED(6), APPROVED(7), 
		OFFLINE_SYNC(8), FAXIN_RECEIVED(9), SIGNATURE_REQUESTED(10), APPROVAL_REQUESTED(11), RECALLED(12), REJECTED(13), 
		EXPIRED(14), EXPIRED_AUTOMATICALLY(15), SHARED(16), EMAIL_VIEWED(17), AUTO_CANCELLED_CONVERSION_PROBLEM(18), 
		SIGNER_SUGGESTED_CHANGES(19), SENDER_CREATED_NEW_REVISION(20), PASSWORD_AUTHENTICATION_FAILED(21), KBA_AUTHENTICATION_FAILED(22), 
		KBA_AUTHENTICATED(23), WEB_IDENTITY_AUTHENTICATED(24), WEB_IDENTITY_SPECIFIED(25), EMAIL_BOUNCED(26), WIDGET_ENABLED(27), 
		WIDGET_DISABLED(28), DELEGATED(29), AUTO_DELEGATED(30), REPLACED_SIGNER(31), VAULTED(32), DOCUMENTS_DELETED(33), OTHER(34);
		private int code;
		AgreementEventType(int c) { this.code = c; }
		/**
		 * The longest chain in the class at thirty-five tests; "ESIGNED" and "DIGSIGNED" are
		 * separate names and never match "SIGNED", since equals compares whole strings.
		 */
		public static AgreementEventType fromString(String s) {
			if (s.equals("CREATED")) {
				return CREATED;
			} else if (s.equals("UPLOADED_BY_SENDER")) {
				return UPLOADED_BY_SENDER;
			} else if (s.equals("FAXED_BY_SENDER")) {
				return FAXED_BY_SENDER;
			} else if (s.equals("PRESIGNED")) {
				return PRESIGNED;
			} else if (s.equals("SIGNED")) {
				return SIGNED;
			} else if (s.equals("ESIGNED")) {
				return ESIGNED;
			} else if (s.equals("DIGSIGNED")) {
				return DIGSIGNED;
			} else if (s.equals("APPROVED")) {
				return APPROVED;
			} else if (s.equals("OFFLINE_SYNC")) {
				return OFFLINE_SYNC;
			} else if (s.equals("FAXIN_RECEIVED")) {
				return FAXIN_RECEIVED;
			} else if (s.equals("SIGNATURE_REQUESTED")) {
				return SIGNATURE_REQUESTED;
			} else if (s.equals("APPROVAL_REQUESTED")) {
				return APPROVAL_REQUESTED;
			} else if (s.equals("RECALLED")) {
				return RECALLED;
			} else if (s.equals("REJECTED")) {
				return REJECTED;
			} else if (s.equals("EXPIRED")) {
				return EXPIRED;
			} else if (s.equals("EXPIRED_AUTOMATICALLY")) {
				return EXPIRED_AUTOMATICALLY;
			} else if (s.equals("SHARED")) {
				return SHARED;
			} else if (s.equals("EMAIL_VIEWED")) {
				return EMAIL_VIEWED;
			} else if (s.equals("AUTO_CANCELLED_CONVERSION_PROBLEM")) {
				return AUTO_CANCELLED_CONVERSION_PROBLEM;
			} else if (s.equals("SIGNER_SUGGESTED_CHANGES")) {
				return SIGNER_SUGGESTED_CHANGES;
			} else if (s.equals("SENDER_CREATED_NEW_REVISION")) {
				return SENDER_CREATED_NEW_REVISION;
			} else if (s.equals("PASSWORD_AUTHENTICATION_FAILED")) {
				return PASSWORD_AUTHENTICATION_FAILED;
			} else if (s.equals("KBA_AUTHENTICATION_FAILED")) {
				return KBA_AUTHENTICATION_FAILED;
			} else if (s.equals("KBA_AUTHENTICATED")) {
				return KBA_AUTHENTICATED;
			} else if (s.equals("WEB_IDENTITY_AUTHENTICATED")) {
				return WEB_IDENTITY_AUTHENTICATED;
			} else if (s.equals("WEB_IDENTITY_SPECIFIED")) {
				return WEB_IDENTITY_SPECIFIED;
			} else if (s.equals("EMAIL_BOUNCED")) {
				return EMAIL_BOUNCED;
			} else if (s.equals("WIDGET_ENABLED")) {
				return WIDGET_ENABLED;
			} else if (s.equals("WIDGET_DISABLED")) {
				return WIDGET_DISABLED;
			} else if (s.equals("DELEGATED")) {
				return DELEGATED;
			} else if (s.equals("AUTO_DELEGATED")) {
				return AUTO_DELEGATED;
			} else if (s.equals("REPLACED_SIGNER")) {
				return REPLACED_SIGNER;
			} else if (s.equals("VAULTED")) {
				return VAULTED;
			} else if (s.equals("DOCUMENTS_DELETED")) {
				return DOCUMENTS_DELETED;
			} else if (s.equals("OTHER")) {
				return OTHER;
			} else {
				// Reached for any text outside the thirty-five names, including an empty string.
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eleven outcomes 0 to 10; IMAGES_NOT_AVAILABLE takes 9 and INTERNAL_ERROR moves to 10, so a
	 * raw 9 means a different constant here than in GetDocumentsErrorCode.
	 */
	public enum GetDocumentImageUrlsErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), INVALID_VERSION_KEY(3), INVALID_PARTICIPANT(4), 
		DOCUMENT_NOT_AVAILABLE(5), DOCUMENT_NOT_EXPOSED(6), DOCUMENT_REMOVED(7), DOCUMENT_DELETED(8), IMAGES_NOT_AVAILABLE(9), INTERNAL_ERROR(10);
		private int code;
		GetDocumentImageUrlsErrorCode(int c) { this.code = c; }
		/**
		 * Eleven-step lookup; "IMAGES_NOT_AVAILABLE" resolves to code 9 and "INTERNAL_ERROR" to
		 * 10.
		 */
		public static GetDocumentImageUrlsErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_VERSION_KEY")) {
				return INVALID_VERSION_KEY;
			} else if (s.equals("INVALID_PARTICIPANT")) {
				return INVALID_PARTICIPANT;
			} else if (s.equals("DOCUMENT_NOT_AVAILABLE")) {
				return DOCUMENT_NOT_AVAILABLE;
			} else if (s.equals("DOCUMENT_NOT_EXPOSED")) {
				return DOCUMENT_NOT_EXPOSED;
			} else if (s.equals("DOCUMENT_REMOVED")) {
				return DOCUMENT_REMOVED;
			} else if (s.equals("DOCUMENT_DELETED")) {
				return DOCUMENT_DELETED;
			} else if (s.equals("IMAGES_NOT_AVAILABLE")) {
				return IMAGES_NOT_AVAILABLE;
			} else if (s.equals("INTERNAL_ERROR")) {
				return INTERNAL_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Two scaling modes, FIXED_WIDTH at 0 and PERCENT_ZOOM at 1; IncludeScalingTypes reuses both
	 * names one code higher because ALL takes 0 there.
	 */
	public enum ScalingType {
		FIXED_WIDTH(0), PERCENT_ZOOM(1);
		private int code;
		ScalingType(int c) { this.code = c; }
		/**
		 * Only the two exact names match; "ALL", valid in IncludeScalingTypes, returns null here.
		 */
		public static ScalingType fromString(String s) {
			if (s.equals("FIXED_WIDTH")) {
				return FIXED_WIDTH;
			} else if (s.equals("PERCENT_ZOOM")) {
				return PERCENT_ZOOM;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Puts ALL at 0 ahead of the two scaling names, shifting them to FIXED_WIDTH 1 and
	 * PERCENT_ZOOM 2 against 0 and 1 in ScalingType. Converting between the two enums by raw code
	 * would land on the wrong member, while converting by name keeps the two scaling names
	 * aligned.
	 */
	public enum IncludeScalingTypes {
		ALL(0), FIXED_WIDTH(1), PERCENT_ZOOM(2);
		private int code;
		IncludeScalingTypes(int c) { this.code = c; }
		/**
		 * Three-way lookup; "ALL" gives code 0 and "PERCENT_ZOOM" gives 2.
		 */
		public static IncludeScalingTypes fromString(String s) {
			if (s.equals("ALL")) {
				return ALL;
			} else if (s.equals("FIXED_WIDTH")) {
				return FIXED_WIDTH;
			} else if (s.equals("PERCENT_ZOOM")) {
				return PERCENT_ZOOM;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Seven outcomes 0 to 6; INVALID_DATE_RANGE at 3 appears in no other enum here, and
	 * PERMISSION_DENIED closes the list at 6.
	 */
	public enum GetDocumentEventsForUserResultCode {
		OK(0), INVALID_API_KEY(1), INVALID_USER_CREDENTIALS(2), INVALID_DATE_RANGE(3), EXCEPTION(4), MISC_ERROR(5), PERMISSION_DENIED(6);
		private int code;
		GetDocumentEventsForUserResultCode(int c) { this.code = c; }
		/**
		 * Returns null for names outside the seven, such as INVALID_USER_KEY, which belongs to
		 * GetDocumentsForUserResultCode.
		 */
		public static GetDocumentEventsForUserResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_USER_CREDENTIALS")) {
				return INVALID_USER_CREDENTIALS;
			} else if (s.equals("INVALID_DATE_RANGE")) {
				return INVALID_DATE_RANGE;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("PERMISSION_DENIED")) {
				return PERMISSION_DENIED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes; like GetEmbeddedViewResultCode it reports INVALID_ACCESS_TOKEN at 1, and here
	 * MISC_ERROR at 4 comes before EXCEPTION at 5.
	 */
	public enum GetComposeDocumentUrlResultErrorCode {
		OK(0), INVALID_ACCESS_TOKEN(1), INVALID_ARGUMENTS(2), FILE_RETRIEVAL_ERROR(3), MISC_ERROR(4), EXCEPTION(5);
		private int code;
		GetComposeDocumentUrlResultErrorCode(int c) { this.code = c; }
		/**
		 * "FILE_RETRIEVAL_ERROR" returns code 3 here, against 2 for the same name in
		 * DeliverDocumentResultErrorCode; unknown names give null.
		 */
		public static GetComposeDocumentUrlResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_ACCESS_TOKEN")) {
				return INVALID_ACCESS_TOKEN;
			} else if (s.equals("INVALID_ARGUMENTS")) {
				return INVALID_ARGUMENTS;
			} else if (s.equals("FILE_RETRIEVAL_ERROR")) {
				return FILE_RETRIEVAL_ERROR;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Four compose modes coded 0 to 3 in the order SIGN_THEN_DELIVER, DELIVER_ONLY,
	 * SIGN_THEN_SEND, SEND_ONLY; there is no default or unknown member, so null from fromString is
	 * the only result for an unrecognised mode.
	 */
	public enum ComposeDocumentType {
		SIGN_THEN_DELIVER(0), DELIVER_ONLY(1), SIGN_THEN_SEND(2), SEND_ONLY(3);
		private int code;
		ComposeDocumentType(int c) { this.code = c; }
		/**
		 * "SEND_ONLY" returns code 3; the match is exact, so "SEND" alone returns null.
		 */
		public static ComposeDocumentType fromString(String s) {
			if (s.equals("SIGN_THEN_DELIVER")) {
				return SIGN_THEN_DELIVER;
			} else if (s.equals("DELIVER_ONLY")) {
				return DELIVER_ONLY;
			} else if (s.equals("SIGN_THEN_SEND")) {
				return SIGN_THEN_SEND;
			} else if (s.equals("SEND_ONLY")) {
				return SEND_ONLY;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes numbered exactly like GetDocumentPagesInfoResultErrorCode, kept as a separate
	 * type.
	 */
	public enum AuditTrailResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), EXCEPTION(4), MISC_ERROR(5);
		private int code;
		AuditTrailResultErrorCode(int c) { this.code = c; }
		/**
		 * "DOCUMENT_HAS_BEEN_DELETED" maps to code 3 and "MISC_ERROR" to 5.
		 */
		public static AuditTrailResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Five outcomes 0 to 4 with ALREADY_ENABLED at 3; DisableWidgetResultCode uses 3 for
	 * ALREADY_DISABLED and puts EXCEPTION at 7 instead of 4.
	 */
	public enum EnableWidgetResultCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), ALREADY_ENABLED(3), EXCEPTION(4);
		private int code;
		EnableWidgetResultCode(int c) { this.code = c; }
		/**
		 * Five-way lookup; "ALREADY_DISABLED" belongs to the other widget enum and returns null
		 * here.
		 */
		public static EnableWidgetResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("ALREADY_ENABLED")) {
				return ALREADY_ENABLED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes 0 to 7; TOO_MANY_ACTIONS_SPECIFIED, NO_ACTION_SPECIFIED and INVALID_URL at 4
	 * to 6 have no counterpart in EnableWidgetResultCode.
	 */
	public enum DisableWidgetResultCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), ALREADY_DISABLED(3), 
		TOO_MANY_ACTIONS_SPECIFIED(4), NO_ACTION_SPECIFIED(5), INVALID_URL(6), EXCEPTION(7);
		private int code;
		DisableWidgetResultCode(int c) { this.code = c; }
		/**
		 * "INVALID_URL" gives code 6, whereas the same name is 2 in
		 * UrlWidgetCreationResultErrorCode.
		 */
		public static DisableWidgetResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("ALREADY_DISABLED")) {
				return ALREADY_DISABLED;
			} else if (s.equals("TOO_MANY_ACTIONS_SPECIFIED")) {
				return TOO_MANY_ACTIONS_SPECIFIED;
			} else if (s.equals("NO_ACTION_SPECIFIED")) {
				return NO_ACTION_SPECIFIED;
			} else if (s.equals("INVALID_URL")) {
				return INVALID_URL;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Five outcomes whose names and codes are identical to
	 * InitiateInteractiveSendDocumentResultErrorCode: OK 0, INVALID_API_KEY 1,
	 * FILE_RETRIEVAL_ERROR 2, MISC_ERROR 3, EXCEPTION 4.
	 */
	public enum DeliverDocumentResultErrorCode {
		OK(0), INVALID_API_KEY(1), FILE_RETRIEVAL_ERROR(2), MISC_ERROR(3), EXCEPTION(4);
		private int code;
		DeliverDocumentResultErrorCode(int c) { this.code = c; }
		/**
		 * Five-way lookup; FILE_RETRIEVAL_ERROR resolves to 2 here but to 3 in
		 * GetComposeDocumentUrlResultErrorCode.
		 */
		public static DeliverDocumentResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("FILE_RETRIEVAL_ERROR")) {
				return FILE_RETRIEVAL_ERROR;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Ten outcomes 0 to 9; GROUP_NOT_EMPTY at 3 and CANNOT_DELETE_DEFAULT_GROUP at 4 push the
	 * shared group names down, so TERMS_NOT_ACCEPTED is 5 here against 2 in
	 * GetGroupsInAccountResultErrorCode.
	 */
	public enum DeleteGroupResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_GROUP_KEY(2), GROUP_NOT_EMPTY(3), CANNOT_DELETE_DEFAULT_GROUP(4), TERMS_NOT_ACCEPTED(5), 
		NOT_IN_ACCOUNT(6), NO_PERMISSION_TO_EXECUTE_METHOD(7), MISC_ERROR(8), EXCEPTION(9);
		private int code;
		DeleteGroupResultErrorCode(int c) { this.code = c; }
		/**
		 * Ten-way lookup in declaration order; "EXCEPTION" is tested last and returns code 9.
		 */
		public static DeleteGroupResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_GROUP_KEY")) {
				return INVALID_GROUP_KEY;
			} else if (s.equals("GROUP_NOT_EMPTY")) {
				return GROUP_NOT_EMPTY;
			} else if (s.equals("CANNOT_DELETE_DEFAULT_GROUP")) {
				return CANNOT_DELETE_DEFAULT_GROUP;
			} else if (s.equals("TERMS_NOT_ACCEPTED")) {
				return TERMS_NOT_ACCEPTED;
			} else if (s.equals("NOT_IN_ACCOUNT")) {
				return NOT_IN_ACCOUNT;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Ten outcomes; ReplaceSignerResultErrorCode adds INVALID_ORIGINAL_SIGNER at 5, so
	 * INVALID_NEW_SIGNER is 5 here and 6 there.
	 */
	public enum DelegateSigningResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_CREDENTIALS(2), INVALID_DOCUMENT_KEY(3), INVALID_OPTIONS(4), INVALID_NEW_SIGNER(5), 
		INVALID_MESSAGE(6), SIGNING_DELEGATION_NOT_ALLOWED(7), MISC_ERROR(8), EXCEPTION(9);
		private int code;
		DelegateSigningResultErrorCode(int c) { this.code = c; }
		/**
		 * "SIGNING_DELEGATION_NOT_ALLOWED" resolves to code 7; "SIGNER_REPLACEMENT_NOT_ALLOWED" is
		 * not a member and returns null.
		 */
		public static DelegateSigningResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_CREDENTIALS")) {
				return INVALID_CREDENTIALS;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_OPTIONS")) {
				return INVALID_OPTIONS;
			} else if (s.equals("INVALID_NEW_SIGNER")) {
				return INVALID_NEW_SIGNER;
			} else if (s.equals("INVALID_MESSAGE")) {
				return INVALID_MESSAGE;
			} else if (s.equals("SIGNING_DELEGATION_NOT_ALLOWED")) {
				return SIGNING_DELEGATION_NOT_ALLOWED;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Four outcomes with EXCEPTION at 2 before MISC_ERROR at 3, the same numbering as
	 * GetUsersInAccountResultCode.
	 */
	public enum LibraryDocumentCreationResultErrorCode {
		OK(0), INVALID_API_KEY(1), EXCEPTION(2), MISC_ERROR(3);
		private int code;
		LibraryDocumentCreationResultErrorCode(int c) { this.code = c; }
		/**
		 * Returns null for any name beyond these four.
		 */
		public static LibraryDocumentCreationResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Three sharing scopes: USER 0, GROUP 1, ACCOUNT 2.
	 */
	public enum LibrarySharingMode {
		USER(0), GROUP(1), ACCOUNT(2);
		private int code;
		LibrarySharingMode(int c) { this.code = c; }
		/**
		 * Exact-match lookup, so "user" in lower case returns null rather than USER.
		 */
		public static LibrarySharingMode fromString(String s) {
			if (s.equals("USER")) {
				return USER;
			} else if (s.equals("GROUP")) {
				return GROUP;
			} else if (s.equals("ACCOUNT")) {
				return ACCOUNT;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes; TERMS_NOT_ACCEPTED is 5 here, after NO_PERMISSION_TO_EXECUTE_METHOD at 4,
	 * whereas GetGroupsInAccountResultErrorCode places it at 2.
	 */
	public enum CreateGroupResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_GROUP_NAME(2), NOT_IN_ACCOUNT(3), NO_PERMISSION_TO_EXECUTE_METHOD(4), 
		TERMS_NOT_ACCEPTED(5), MISC_ERROR(6), EXCEPTION(7);
		private int code;
		CreateGroupResultErrorCode(int c) { this.code = c; }
		/**
		 * "INVALID_GROUP_NAME" gives 2 here, while the same name is 3 in
		 * RenameGroupResultErrorCode.
		 */
		public static CreateGroupResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_GROUP_NAME")) {
				return INVALID_GROUP_NAME;
			} else if (s.equals("NOT_IN_ACCOUNT")) {
				return NOT_IN_ACCOUNT;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("TERMS_NOT_ACCEPTED")) {
				return TERMS_NOT_ACCEPTED;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Two form kinds, NORMAL at 0 and WIDGET at 1.
	 */
	public enum FormType {
		NORMAL(0), WIDGET(1);
		private int code;
		FormType(int c) { this.code = c; }
		/**
		 * Only "NORMAL" and "WIDGET" match; any other text returns null.
		 */
		public static FormType fromString(String s) {
			if (s.equals("NORMAL")) {
				return NORMAL;
			} else if (s.equals("WIDGET")) {
				return WIDGET;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes 0 to 7; INVALID_SEAT_COUNT is 3 and USER_ALREADY_HAS_ACCOUNT is 5.
	 */
	public enum CreateAccountResultCode {
		OK(0), INVALID_API_KEY(1), ACCOUNT_CREATION_NOT_ENABLED(2), INVALID_SEAT_COUNT(3), USER_CREATION_ERROR(4), 
		USER_ALREADY_HAS_ACCOUNT(5), EXCEPTION(6), MISC_ERROR(7);
		private int code;
		CreateAccountResultCode(int c) { this.code = c; }
		/**
		 * Eight-way lookup returning the first equal name; "MISC_ERROR" is last and gives 7.
		 */
		public static CreateAccountResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("ACCOUNT_CREATION_NOT_ENABLED")) {
				return ACCOUNT_CREATION_NOT_ENABLED;
			} else if (s.equals("INVALID_SEAT_COUNT")) {
				return INVALID_SEAT_COUNT;
			} else if (s.equals("USER_CREATION_ERROR")) {
				return USER_CREATION_ERROR;
			} else if (s.equals("USER_ALREADY_HAS_ACCOUNT")) {
				return USER_ALREADY_HAS_ACCOUNT;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight account tiers coded 0 to 7; each trial variant sits directly after its base tier, for
	 * example TEAM 2 and TEAM_TRIAL 3, while FREE and PRO have no trial variant.
	 */
	public enum AccountType {
		FREE(0), PRO(1), TEAM(2), TEAM_TRIAL(3), ENTERPRISE(4), ENTERPRISE_TRIAL(5), GLOBAL(6), GLOBAL_TRIAL(7);
		private int code;
		AccountType(int c) { this.code = c; }
		/**
		 * "TEAM" and "TEAM_TRIAL" are separate whole-string matches, so the shorter name never
		 * captures the longer one.
		 */
		public static AccountType fromString(String s) {
			if (s.equals("FREE")) {
				return FREE;
			} else if (s.equals("PRO")) {
				return PRO;
			} else if (s.equals("TEAM")) {
				return TEAM;
			} else if (s.equals("TEAM_TRIAL")) {
				return TEAM_TRIAL;
			} else if (s.equals("ENTERPRISE")) {
				return ENTERPRISE;
			} else if (s.equals("ENTERPRISE_TRIAL")) {
				return ENTERPRISE_TRIAL;
			} else if (s.equals("GLOBAL")) {
				return GLOBAL;
			} else if (s.equals("GLOBAL_TRIAL")) {
				return GLOBAL_TRIAL;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Three answers: YES 0, NO 1, UNKNOWN 2; UNKNOWN is a real member, distinct from the null
	 * fromString returns for text that is not listed.
	 */
	public enum OptIn {
		YES(0), NO(1), UNKNOWN(2);
		private int code;
		OptIn(int c) { this.code = c; }
		/**
		 * "yes" in lower case returns null, not YES.
		 */
		public static OptIn fromString(String s) {
			if (s.equals("YES")) {
				return YES;
			} else if (s.equals("NO")) {
				return NO;
			} else if (s.equals("UNKNOWN")) {
				return UNKNOWN;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes with no OK member; REMINDER_SENT takes 0 and INVALID_API_KEY sits at 5, unlike
	 * the 1 it has in most result enums here.
	 */
	public enum Result {
		REMINDER_SENT(0), CANCELLED(1), ALREADY_SIGNED(2), ALREADY_CANCELLED(3), INVALID_DOCUMENT_KEY(4), INVALID_API_KEY(5);
		private int code;
		Result(int c) { this.code = c; }
		/**
		 * Six-way lookup; "CANCELLED" and "ALREADY_CANCELLED" are separate whole-name matches.
		 */
		public static Result fromString(String s) {
			if (s.equals("REMINDER_SENT")) {
				return REMINDER_SENT;
			} else if (s.equals("CANCELLED")) {
				return CANCELLED;
			} else if (s.equals("ALREADY_SIGNED")) {
				return ALREADY_SIGNED;
			} else if (s.equals("ALREADY_CANCELLED")) {
				return ALREADY_CANCELLED;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Holds a single constant, ERROR, with code 0, so every non-null result of its fromString is
	 * ERROR.
	 */
	public enum SendDocumentMegaSignResultErrorCode {
		ERROR(0);
		private int code;
		SendDocumentMegaSignResultErrorCode(int c) { this.code = c; }
		/**
		 * Only the exact text "ERROR" returns a constant; everything else, including "OK", returns
		 * null.
		 */
		public static SendDocumentMegaSignResultErrorCode fromString(String s) {
			if (s.equals("ERROR")) {
				return ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes; AUTOLOGIN_DENIED at 3 appears in no other enum here.
	 */
	public enum SendDocumentInteractiveResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_ARGUMENTS(2), AUTOLOGIN_DENIED(3), MISC_ERROR(4), EXCEPTION(5);
		private int code;
		SendDocumentInteractiveResultErrorCode(int c) { this.code = c; }
		/**
		 * Six-way lookup; "INVALID_ARGUMENTS" gives 2, the same code it has in
		 * GetComposeDocumentUrlResultErrorCode.
		 */
		public static SendDocumentInteractiveResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_ARGUMENTS")) {
				return INVALID_ARGUMENTS;
			} else if (s.equals("AUTOLOGIN_DENIED")) {
				return AUTOLOGIN_DENIED;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eleven outcomes 0 to 10; compared with DelegateSigningResultErrorCode,
	 * INVALID_ORIGINAL_SIGNER at 5 shifts every later name up by one, so EXCEPTION is 10 here and
	 * 9 there.
	 */
	public enum ReplaceSignerResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_CREDENTIALS(2), INVALID_DOCUMENT_KEY(3), INVALID_OPTIONS(4), INVALID_ORIGINAL_SIGNER(5), 
		INVALID_NEW_SIGNER(6), INVALID_MESSAGE(7), SIGNER_REPLACEMENT_NOT_ALLOWED(8), MISC_ERROR(9), EXCEPTION(10);
		private int code;
		ReplaceSignerResultErrorCode(int c) { this.code = c; }
		/**
		 * Eleven-way lookup; "SIGNER_REPLACEMENT_NOT_ALLOWED" gives 8.
		 */
		public static ReplaceSignerResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_CREDENTIALS")) {
				return INVALID_CREDENTIALS;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_OPTIONS")) {
				return INVALID_OPTIONS;
			} else if (s.equals("INVALID_ORIGINAL_SIGNER")) {
				return INVALID_ORIGINAL_SIGNER;
			} else if (s.equals("INVALID_NEW_SIGNER")) {
				return INVALID_NEW_SIGNER;
			} else if (s.equals("INVALID_MESSAGE")) {
				return INVALID_MESSAGE;
			} else if (s.equals("SIGNER_REPLACEMENT_NOT_ALLOWED")) {
				return SIGNER_REPLACEMENT_NOT_ALLOWED;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Nine outcomes with the same names and codes as MoveUsersToGroupResultErrorCode except at 3,
	 * where this enum has INVALID_GROUP_NAME and that one INVALID_USER_EMAIL.
	 */
	public enum RenameGroupResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_GROUP_KEY(2), INVALID_GROUP_NAME(3), TERMS_NOT_ACCEPTED(4), 
		NOT_IN_ACCOUNT(5), NO_PERMISSION_TO_EXECUTE_METHOD(6), MISC_ERROR(7), EXCEPTION(8);
		private int code;
		RenameGroupResultErrorCode(int c) { this.code = c; }
		/**
		 * Nine-way lookup; names outside the nine, such as "INVALID_USER_EMAIL", return null.
		 */
		public static RenameGroupResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_GROUP_KEY")) {
				return INVALID_GROUP_KEY;
			} else if (s.equals("INVALID_GROUP_NAME")) {
				return INVALID_GROUP_NAME;
			} else if (s.equals("TERMS_NOT_ACCEPTED")) {
				return TERMS_NOT_ACCEPTED;
			} else if (s.equals("NOT_IN_ACCOUNT")) {
				return NOT_IN_ACCOUNT;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Five failure codes with no OK member, running from INVALID_API_KEY at 0 to REMOVE_FAILED at
	 * 4.
	 */
	public enum RemoveDocumentErrorCode {
		INVALID_API_KEY(0), INVALID_DOCUMENT_KEY(1), DOCUMENT_HAS_BEEN_REMOVED(2), DYNAMIC_DOCUMENT_EXPIRATION_NOT_ENABLED(3), REMOVE_FAILED(4);
		private int code;
		RemoveDocumentErrorCode(int c) { this.code = c; }
		/**
		 * "OK" is not among the names and returns null here.
		 */
		public static RemoveDocumentErrorCode fromString(String s) {
			if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_REMOVED")) {
				return DOCUMENT_HAS_BEEN_REMOVED;
			} else if (s.equals("DYNAMIC_DOCUMENT_EXPIRATION_NOT_ENABLED")) {
				return DYNAMIC_DOCUMENT_EXPIRATION_NOT_ENABLED;
			} else if (s.equals("REMOVE_FAILED")) {
				return REMOVE_FAILED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes; INVALID_COMMENT at 4 and DOCUMENT_REJECTION_NOT_ALLOWED at 5 follow
	 * INVALID_API_KEY, INVALID_CREDENTIALS and INVALID_DOCUMENT_KEY at 1 to 3.
	 */
	public enum RejectDocumentResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_CREDENTIALS(2), INVALID_DOCUMENT_KEY(3), INVALID_COMMENT(4), 
		DOCUMENT_REJECTION_NOT_ALLOWED(5), MISC_ERROR(6), EXCEPTION(7);
		private int code;
		RejectDocumentResultErrorCode(int c) { this.code = c; }
		/**
		 * Eight-way lookup; "EXCEPTION" is last and gives 7.
		 */
		public static RejectDocumentResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_CREDENTIALS")) {
				return INVALID_CREDENTIALS;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_COMMENT")) {
				return INVALID_COMMENT;
			} else if (s.equals("DOCUMENT_REJECTION_NOT_ALLOWED")) {
				return DOCUMENT_REJECTION_NOT_ALLOWED;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes, identical to EmbeddedWidgetCreationResultErrorCode except that code 2 is
	 * INVALID_URL here and INVALID_JAVASCRIPT there.
	 */
	public enum UrlWidgetCreationResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_URL(2), INVALID_SIGNATURE_FLOW(3), EXCEPTION(4), MISC_ERROR(5);
		private int code;
		UrlWidgetCreationResultErrorCode(int c) { this.code = c; }
		/**
		 * Six-way lookup; "INVALID_SIGNATURE_FLOW" gives 3 in both widget-creation enums.
		 */
		public static UrlWidgetCreationResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_URL")) {
				return INVALID_URL;
			} else if (s.equals("INVALID_SIGNATURE_FLOW")) {
				return INVALID_SIGNATURE_FLOW;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes mirroring the URL widget enum, with INVALID_JAVASCRIPT at 2.
	 */
	public enum EmbeddedWidgetCreationResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_JAVASCRIPT(2), INVALID_SIGNATURE_FLOW(3), EXCEPTION(4), MISC_ERROR(5);
		private int code;
		EmbeddedWidgetCreationResultErrorCode(int c) { this.code = c; }
		/**
		 * "INVALID_URL" is not a member here and returns null.
		 */
		public static EmbeddedWidgetCreationResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_JAVASCRIPT")) {
				return INVALID_JAVASCRIPT;
			} else if (s.equals("INVALID_SIGNATURE_FLOW")) {
				return INVALID_SIGNATURE_FLOW;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eleven outcomes 0 to 10, with INVALID_ACCESS_TOKEN at 1 and NO_PERMISSION_TO_EXECUTE_METHOD
	 * at 2; DOCMENT_VAULTED_ALREADY is 8.
	 */
	public enum NotifyDocumentVaultedResultErrorCode {
		OK(0), INVALID_ACCESS_TOKEN(1), NO_PERMISSION_TO_EXECUTE_METHOD(2), INVALID_DOCUMENT_KEY(3), 
		INVALID_VAULT_ID(4), DOCUMENT_REMOVED(5), DOCUMENT_DELETED(6), DOCUMENT_NOT_READY_TO_VAULT(7), DOCMENT_VAULTED_ALREADY(8), MISC_ERROR(9), EXCEPTION(10);
		private int code;
		NotifyDocumentVaultedResultErrorCode(int c) { this.code = c; }
		/**
		 * Matching uses the constant names exactly as declared, so the text must equal
		 * "DOCMENT_VAULTED_ALREADY" character for character to yield code 8.
		 */
		public static NotifyDocumentVaultedResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_ACCESS_TOKEN")) {
				return INVALID_ACCESS_TOKEN;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_VAULT_ID")) {
				return INVALID_VAULT_ID;
			} else if (s.equals("DOCUMENT_REMOVED")) {
				return DOCUMENT_REMOVED;
			} else if (s.equals("DOCUMENT_DELETED")) {
				return DOCUMENT_DELETED;
			}  else if (s.equals("DOCUMENT_NOT_READY_TO_VAULT")) {
				return DOCUMENT_NOT_READY_TO_VAULT;
			} else if (s.equals("DOCMENT_VAULTED_ALREADY")) {
				return DOCMENT_VAULTED_ALREADY;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}		
		public int getCode() { return code; }
	}
	/**
	 * Nine outcomes numbered as in RenameGroupResultErrorCode, with INVALID_USER_EMAIL at 3.
	 */
	public enum MoveUsersToGroupResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_GROUP_KEY(2), INVALID_USER_EMAIL(3), TERMS_NOT_ACCEPTED(4), 
		NOT_IN_ACCOUNT(5), NO_PERMISSION_TO_EXECUTE_METHOD(6), MISC_ERROR(7), EXCEPTION(8);
		private int code;
		MoveUsersToGroupResultErrorCode(int c) { this.code = c; }
		/**
		 * Nine-way lookup; "TERMS_NOT_ACCEPTED" gives 4.
		 */
		public static MoveUsersToGroupResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_GROUP_KEY")) {
				return INVALID_GROUP_KEY;
			} else if (s.equals("INVALID_USER_EMAIL")) {
				return INVALID_USER_EMAIL;
			} else if (s.equals("TERMS_NOT_ACCEPTED")) {
				return TERMS_NOT_ACCEPTED;
			} else if (s.equals("NOT_IN_ACCOUNT")) {
				return NOT_IN_ACCOUNT;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Five outcomes with the same names and codes as DeliverDocumentResultErrorCode.
	 */
	public enum InitiateInteractiveSendDocumentResultErrorCode {
		OK(0), INVALID_API_KEY(1), FILE_RETRIEVAL_ERROR(2), MISC_ERROR(3), EXCEPTION(4);
		private int code;
		InitiateInteractiveSendDocumentResultErrorCode(int c) { this.code = c; }
		/**
		 * Five-way lookup returning null for any other text.
		 */
		public static InitiateInteractiveSendDocumentResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("FILE_RETRIEVAL_ERROR")) {
				return FILE_RETRIEVAL_ERROR;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Two signature modes, ESIGN at 0 and WRITTEN at 1.
	 */
	public enum SignatureType {
		ESIGN(0), WRITTEN(1);
		private int code;
		SignatureType(int c) { this.code = c; }
		/**
		 * Exact, case-sensitive match of the two names; "esign" returns null.
		 */
		public static SignatureType fromString(String s) {
			if (s.equals("ESIGN")) {
				return ESIGN;
			} else if (s.equals("WRITTEN")) {
				return WRITTEN;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six flows coded 0 to 5: the four SENDER_ variants first, then SEQUENTIAL at 4 and PARALLEL
	 * at 5.
	 */
	public enum SignatureFlow {
		SENDER_SIGNS_LAST(0), SENDER_SIGNS_FIRST(1), SENDER_SIGNATURE_NOT_REQUIRED(2), SENDER_SIGNS_ONLY(3), SEQUENTIAL(4), PARALLEL(5);
		private int code;
		SignatureFlow(int c) { this.code = c; }
		/**
		 * "SENDER_SIGNS_ONLY" gives 3; a name without the SENDER_ prefix, such as "SIGNS_LAST",
		 * returns null.
		 */
		public static SignatureFlow fromString(String s) {
			if (s.equals("SENDER_SIGNS_LAST")) {
				return SENDER_SIGNS_LAST;
			} else if (s.equals("SENDER_SIGNS_FIRST")) {
				return SENDER_SIGNS_FIRST;
			} else if (s.equals("SENDER_SIGNATURE_NOT_REQUIRED")) {
				return SENDER_SIGNATURE_NOT_REQUIRED;
			} else if (s.equals("SENDER_SIGNS_ONLY")) {
				return SENDER_SIGNS_ONLY;
			} else if (s.equals("SEQUENTIAL")) {
				return SEQUENTIAL;
			} else if (s.equals("PARALLEL")) {
				return PARALLEL;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Three frequencies in which NEVER has the highest code, 2, not 0.
	 */
	public enum ReminderFrequency {
		DAILY_UNTIL_SIGNED(0), WEEKLY_UNTIL_SIGNED(1), NEVER(2);
		private int code;
		ReminderFrequency(int c) { this.code = c; }
		/**
		 * Three-way lookup; unknown text gives null rather than NEVER.
		 */
		public static ReminderFrequency fromString(String s) {
			if (s.equals("DAILY_UNTIL_SIGNED")) {
				return DAILY_UNTIL_SIGNED;
			} else if (s.equals("WEEKLY_UNTIL_SIGNED")) {
				return WEEKLY_UNTIL_SIGNED;
			} else if (s.equals("NEVER")) {
				return NEVER;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six methods coded 0 to 5, with NONE at 0, INHERITED_FROM_DOCUMENT at 1 and PASSWORD at 2.
	 */
	public enum AuthenticationMethod {
		NONE(0), INHERITED_FROM_DOCUMENT(1), PASSWORD(2), WEB_IDENTITY(3), KBA(4), PHONE(5);
		private int code;
		AuthenticationMethod(int c) { this.code = c; }
		/**
		 * "KBA" returns code 4; "PHONE" is last at 5.
		 */
		public static AuthenticationMethod fromString(String s) {
			if (s.equals("NONE")) {
				return NONE;
			} else if (s.equals("INHERITED_FROM_DOCUMENT")) {
				return INHERITED_FROM_DOCUMENT;
			} else if (s.equals("PASSWORD")) {
				return PASSWORD;
			} else if (s.equals("WEB_IDENTITY")) {
				return WEB_IDENTITY;
			} else if (s.equals("KBA")) {
				return KBA;
			} else if (s.equals("PHONE")) {
				return PHONE;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Two roles, SIGNER 0 and APPROVER 1, both also in ParticipantRole, where the same names are 1
	 * and 2.
	 */
	public enum RecipientRole {
		SIGNER(0), APPROVER(1);
		private int code;
		RecipientRole(int c) { this.code = c; }
		/**
		 * Names such as "CC" that exist only in ParticipantRole return null here.
		 */
		public static RecipientRole fromString(String s) {
			if (s.equals("SIGNER")) {
				return SIGNER;
			} else if (s.equals("APPROVER")) {
				return APPROVER;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes 0 to 7, with TERMS_NOT_ACCEPTED at 3 and NOT_IN_ACCOUNT at 4 here.
	 */
	public enum GetUsersInGroupResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_GROUP_KEY(2), TERMS_NOT_ACCEPTED(3), NOT_IN_ACCOUNT(4), NO_PERMISSION_TO_EXECUTE_METHOD(5), MISC_ERROR(6), EXCEPTION(7);
		private int code;
		GetUsersInGroupResultErrorCode(int c) { this.code = c; }
		/**
		 * Eight-way lookup; "INVALID_GROUP_KEY" gives 2, as it does in the delete, rename and move
		 * group enums.
		 */
		public static GetUsersInGroupResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_GROUP_KEY")) {
				return INVALID_GROUP_KEY;
			} else if (s.equals("TERMS_NOT_ACCEPTED")) {
				return TERMS_NOT_ACCEPTED;
			} else if (s.equals("NOT_IN_ACCOUNT")) {
				return NOT_IN_ACCOUNT;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Four outcomes numbered like LibraryDocumentCreationResultErrorCode.
	 */
	public enum GetUsersInAccountResultCode {
		OK(0), INVALID_API_KEY(1), EXCEPTION(2), MISC_ERROR(3);
		private int code;
		GetUsersInAccountResultCode(int c) { this.code = c; }
		/**
		 * Four-way lookup; null for anything else.
		 */
		public static GetUsersInAccountResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes; NO_PERMISSION at 3 is a different name from NO_PERMISSION_TO_EXECUTE_METHOD
	 * used elsewhere.
	 */
	public enum GetUserInfoResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_EMAIL(2), NO_PERMISSION(3), MISC_ERROR(4), EXCEPTION(5);
		private int code;
		GetUserInfoResultErrorCode(int c) { this.code = c; }
		/**
		 * Because equals needs the whole string, "NO_PERMISSION_TO_EXECUTE_METHOD" returns null
		 * here rather than NO_PERMISSION.
		 */
		public static GetUserInfoResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_EMAIL")) {
				return INVALID_EMAIL;
			} else if (s.equals("NO_PERMISSION")) {
				return NO_PERMISSION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Ten outcomes 0 to 9 with EXCEPTION at 8 and MISC_ERROR last at 9; TERMS_OF_USE_NOT_ACCEPTED
	 * at 6 is a different name from TERMS_NOT_ACCEPTED in the group enums.
	 */
	public enum GetSupportingDocumentsResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), DOCUMENT_NOT_AVAILABLE(4), 
		DOCUMENT_ORIGINAL_FORMAT_NOT_ALLOWED(5), TERMS_OF_USE_NOT_ACCEPTED(6), NO_PERMISSION_TO_EXECUTE_METHOD(7), EXCEPTION(8), MISC_ERROR(9);
		private int code;
		GetSupportingDocumentsResultErrorCode(int c) { this.code = c; }
		/**
		 * "TERMS_NOT_ACCEPTED" therefore returns null here.
		 */
		public static GetSupportingDocumentsResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("DOCUMENT_NOT_AVAILABLE")) {
				return DOCUMENT_NOT_AVAILABLE;
			} else if (s.equals("DOCUMENT_ORIGINAL_FORMAT_NOT_ALLOWED")) {
				return DOCUMENT_ORIGINAL_FORMAT_NOT_ALLOWED;
			} else if (s.equals("TERMS_OF_USE_NOT_ACCEPTED")) {
				return TERMS_OF_USE_NOT_ACCEPTED;
			} else if (s.equals("NO_PERMISSION_TO_EXECUTE_METHOD")) {
				return NO_PERMISSION_TO_EXECUTE_METHOD;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Three content formats: NONE 0, ORIGINAL 1, CONVERTED_PDF 2.
	 */
	public enum SupportingDocumentContentFormat {
		NONE(0), ORIGINAL(1), CONVERTED_PDF(2);
		private int code;
		SupportingDocumentContentFormat(int c) { this.code = c; }
		/**
		 * Exact-match lookup of the three names.
		 */
		public static SupportingDocumentContentFormat fromString(String s) {
			if (s.equals("NONE")) {
				return NONE;
			} else if (s.equals("ORIGINAL")) {
				return ORIGINAL;
			} else if (s.equals("CONVERTED_PDF")) {
				return CONVERTED_PDF;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Ten outcomes 0 to 9; DOCUMENT_NOT_SIGNABLE is 4 here and 5 in
	 * GetSignerFormFieldsResultErrorCode.
	 */
	public enum SigningUrlResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), DOCUMENT_NOT_SIGNABLE(4), 
		DOCUMENT_NOT_VISIBLE(5), DOCUMENT_NOT_EXPOSED(6), DOCUMENT_ALREADY_SIGNED(7), EXCEPTION(8), MISC_ERROR(9);
		private int code;
		SigningUrlResultErrorCode(int c) { this.code = c; }
		/**
		 * Ten-way lookup; "DOCUMENT_ALREADY_SIGNED" gives 7.
		 */
		public static SigningUrlResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("DOCUMENT_NOT_SIGNABLE")) {
				return DOCUMENT_NOT_SIGNABLE;
			} else if (s.equals("DOCUMENT_NOT_VISIBLE")) {
				return DOCUMENT_NOT_VISIBLE;
			} else if (s.equals("DOCUMENT_NOT_EXPOSED")) {
				return DOCUMENT_NOT_EXPOSED;
			} else if (s.equals("DOCUMENT_ALREADY_SIGNED")) {
				return DOCUMENT_ALREADY_SIGNED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Four states: SHOW 0, HIDE 1, DISABLE 2, ENABLE 3, so DISABLE comes before ENABLE in code
	 * order.
	 */
	public enum ShowHide {
		SHOW(0), HIDE(1), DISABLE(2), ENABLE(3);
		private int code;
		ShowHide(int c) { this.code = c; }
		/**
		 * Four-way exact lookup; any other text returns null.
		 */
		public static ShowHide fromString(String s) {
			if (s.equals("SHOW")) {
				return SHOW;
			} else if (s.equals("HIDE")) {
				return HIDE;
			} else if (s.equals("DISABLE")) {
				return DISABLE;
			} else if (s.equals("ENABLE")) {
				return ENABLE;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six marker shapes coded 0 to 5, from CIRCLE to STAR.
	 */
	public enum RadioCheckType {
		CIRCLE(0), CHECK(1), CROSS(2), DIAMOND(3), SQUARE(4), STAR(5);
		private int code;
		RadioCheckType(int c) { this.code = c; }
		/**
		 * "CHECK" returns code 1; "CHECKBOX" belongs to InputType and returns null here.
		 */
		public static RadioCheckType fromString(String s) {
			if (s.equals("CIRCLE")) {
				return CIRCLE;
			} else if (s.equals("CHECK")) {
				return CHECK;
			} else if (s.equals("CROSS")) {
				return CROSS;
			} else if (s.equals("DIAMOND")) {
				return DIAMOND;
			} else if (s.equals("SQUARE")) {
				return SQUARE;
			} else if (s.equals("STAR")) {
				return STAR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Three display formats: DEFAULT 0, DATE 1, NUMBER 2.
	 */
	public enum DisplayFormatType {
		DEFAULT(0), DATE(1), NUMBER(2);
		private int code;
		DisplayFormatType(int c) { this.code = c; }
		/**
		 * Exact-match lookup of three names; "Default" in mixed case returns null here, though it
		 * is the exact name of a SoapProtocolVersion constant.
		 */
		public static DisplayFormatType fromString(String s) {
			if (s.equals("DEFAULT")) {
				return DEFAULT;
			} else if (s.equals("DATE")) {
				return DATE;
			} else if (s.equals("NUMBER")) {
				return NUMBER;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Sixteen content kinds coded 0 to 15, DATA first and CALC last; SIGNATURE is 2 here but 7 in
	 * InputType.
	 */
	public enum ContentType {
		DATA(0), SIGNATURE_BLOCK(1), SIGNATURE(2), SIGNER_NAME(3), SIGNER_FIRST_NAME(4), 
		SIGNER_LAST_NAME(5), SIGNER_INITIALS(6), SIGNER_EMAIL(7), SIGNER_TITLE(8), SIGNER_COMPANY(9), 
		SIGNATURE_DATE(10), AGREEMENT_NAME(11), AGREEMENT_MESSAGE(12), TRANSACTION_ID(13), SIGNATURE_STAMP(14), CALC(15);
		private int code;
		ContentType(int c) { this.code = c; }
		/**
		 * "SIGNATURE", "SIGNATURE_BLOCK", "SIGNATURE_DATE" and "SIGNATURE_STAMP" are separate
		 * whole-string matches, so their order in the chain does not change which constant is
		 * returned.
		 */
		public static ContentType fromString(String s) {
			if (s.equals("DATA")) {
				return DATA;
			} else if (s.equals("SIGNATURE_BLOCK")) {
				return SIGNATURE_BLOCK;
			} else if (s.equals("SIGNATURE")) {
				return SIGNATURE;
			} else if (s.equals("SIGNER_NAME")) {
				return SIGNER_NAME;
			} else if (s.equals("SIGNER_FIRST_NAME")) {
				return SIGNER_FIRST_NAME;
			} else if (s.equals("SIGNER_LAST_NAME")) {
				return SIGNER_LAST_NAME;
			} else if (s.equals("SIGNER_INITIALS")) {
				return SIGNER_INITIALS;
			} else if (s.equals("SIGNER_EMAIL")) {
				return SIGNER_EMAIL;
			} else if (s.equals("SIGNER_TITLE")) {
				return SIGNER_TITLE;
			} else if (s.equals("SIGNER_COMPANY")) {
				return SIGNER_COMPANY;
			} else if (s.equals("SIGNATURE_DATE")) {
				return SIGNATURE_DATE;
			} else if (s.equals("AGREEMENT_NAME")) {
				return AGREEMENT_NAME;
			} else if (s.equals("AGREEMENT_MESSAGE")) {
				return AGREEMENT_MESSAGE;
			} else if (s.equals("TRANSACTION_ID")) {
				return TRANSACTION_ID;
			} else if (s.equals("SIGNATURE_STAMP")) {
				return SIGNATURE_STAMP;
			} else if (s.equals("CALC")) {
				return CALC;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Ten comparison operators coded 0 to 9; EQUALS and NOT_EQUALS, IN and NOT_IN, and CONTAINS
	 * and NOT_CONTAINS sit at 0 and 1, 6 and 7, and 8 and 9.
	 */
	public enum Operator {
		EQUALS(0), NOT_EQUALS(1), LESS_THAN(2), LESS_THAN_EQUALS(3), GREATER_THAN(4), GREATER_THAN_EQUALS(5), IN(6), NOT_IN(7), CONTAINS(8), NOT_CONTAINS(9);
		private int code;
		Operator(int c) { this.code = c; }
		/**
		 * "IN" matches only that exact two-letter text; "NOT_IN" and "CONTAINS" are never captured
		 * by it, since equals compares whole strings.
		 */
		public static Operator fromString(String s) {
			if (s.equals("EQUALS")) {
				return EQUALS;
			} else if (s.equals("NOT_EQUALS")) {
				return NOT_EQUALS;
			} else if (s.equals("LESS_THAN")) {
				return LESS_THAN;
			} else if (s.equals("LESS_THAN_EQUALS")) {
				return LESS_THAN_EQUALS;
			} else if (s.equals("GREATER_THAN")) {
				return GREATER_THAN;
			} else if (s.equals("GREATER_THAN_EQUALS")) {
				return GREATER_THAN_EQUALS;
			} else if (s.equals("IN")) {
				return IN;
			} else if (s.equals("NOT_IN")) {
				return NOT_IN;
			} else if (s.equals("CONTAINS")) {
				return CONTAINS;
			} else if (s.equals("NOT_CONTAINS")) {
				return NOT_CONTAINS;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Five border styles, SOLID at 0 through UNDERLINE at 4.
	 */
	public enum BorderStyle {
		SOLID(0), DASHED(1), BEVELED(2), INSET(3), UNDERLINE(4);
		private int code;
		BorderStyle(int c) { this.code = c; }
		/**
		 * Five-way exact lookup; unknown text returns null.
		 */
		public static BorderStyle fromString(String s) {
			if (s.equals("SOLID")) {
				return SOLID;
			} else if (s.equals("DASHED")) {
				return DASHED;
			} else if (s.equals("BEVELED")) {
				return BEVELED;
			} else if (s.equals("INSET")) {
				return INSET;
			} else if (s.equals("UNDERLINE")) {
				return UNDERLINE;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * ANY 0 and ALL 1; ALL is 0 in IncludeScalingTypes, another case of one name with two codes.
	 */
	public enum AnyAll {
		ANY(0), ALL(1);
		private int code;
		AnyAll(int c) { this.code = c; }
		/**
		 * Two-way lookup; "any" in lower case returns null.
		 */
		public static AnyAll fromString(String s) {
			if (s.equals("ANY")) {
				return ANY;
			} else if (s.equals("ALL")) {
				return ALL;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * LEFT 0, RIGHT 1, CENTER 2, so CENTER is last in code order, not between the other two.
	 */
	public enum TextAlignment {
		LEFT(0), RIGHT(1), CENTER(2);
		private int code;
		TextAlignment(int c) { this.code = c; }
		public static TextAlignment fromString(String s) {
			if (s.equals("LEFT")) {
				return LEFT;
			} else if (s.equals("RIGHT")) {
				return RIGHT;
			} else if (s.equals("CENTER")) {
				return CENTER;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Fourteen input kinds coded 0 to 13 with UNSUPPORTED last; UNSUPPORTED is a returned member,
	 * separate from the null returned for names not listed.
	 */
	public enum InputType {
		TEXT_FIELD(0), MULTILINE(1), PASSWORD(2), RADIO(3), CHECKBOX(4), DROP_DOWN(5), LISTBOX(6), 
		SIGNATURE(7), PDF_SIGNATURE(8), BUTTON(9), BLOCK(10), FILE_CHOOSER(11), COMB(12), UNSUPPORTED(13);
		private int code;
		InputType(int c) { this.code = c; }
		/**
		 * "PDF_SIGNATURE" gives 8 and "SIGNATURE" gives 7; neither string matches the other.
		 */
		public static InputType fromString(String s) {
			if (s.equals("TEXT_FIELD")) {
				return TEXT_FIELD;
			} else if (s.equals("MULTILINE")) {
				return MULTILINE;
			} else if (s.equals("PASSWORD")) {
				return PASSWORD;
			} else if (s.equals("RADIO")) {
				return RADIO;
			} else if (s.equals("CHECKBOX")) {
				return CHECKBOX;
			} else if (s.equals("DROP_DOWN")) {
				return DROP_DOWN;
			} else if (s.equals("LISTBOX")) {
				return LISTBOX;
			} else if (s.equals("SIGNATURE")) {
				return SIGNATURE;
			} else if (s.equals("PDF_SIGNATURE")) {
				return PDF_SIGNATURE;
			} else if (s.equals("BUTTON")) {
				return BUTTON;
			} else if (s.equals("BLOCK")) {
				return BLOCK;
			} else if (s.equals("FILE_CHOOSER")) {
				return FILE_CHOOSER;
			} else if (s.equals("COMB")) {
				return COMB;
			} else if (s.equals("UNSUPPORTED")) {
				return UNSUPPORTED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eleven outcomes 0 to 10, holding DOCUMENT_ALREADY_SIGNED at 4 and ALREADY_SIGNED at 8 as
	 * distinct members, with ALREADY_CANCELLED at 7.
	 */
	public enum GetSignerFormFieldsResultErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_DOCUMENT_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), DOCUMENT_ALREADY_SIGNED(4), 
		DOCUMENT_NOT_SIGNABLE(5), INVALID_SIGNER_EMAIL(6), ALREADY_CANCELLED(7), ALREADY_SIGNED(8), EXCEPTION(9), MISC_ERROR(10);
		private int code;
		GetSignerFormFieldsResultErrorCode(int c) { this.code = c; }
		/**
		 * Eleven-way lookup; "ALREADY_SIGNED" and "DOCUMENT_ALREADY_SIGNED" resolve to different
		 * constants.
		 */
		public static GetSignerFormFieldsResultErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("DOCUMENT_ALREADY_SIGNED")) {
				return DOCUMENT_ALREADY_SIGNED;
			} else if (s.equals("DOCUMENT_NOT_SIGNABLE")) {
				return DOCUMENT_NOT_SIGNABLE;
			} else if (s.equals("INVALID_SIGNER_EMAIL")) {
				return INVALID_SIGNER_EMAIL;
			} else if (s.equals("ALREADY_CANCELLED")) {
				return ALREADY_CANCELLED;
			} else if (s.equals("ALREADY_SIGNED")) {
				return ALREADY_SIGNED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes with the same names and codes as GetLibraryDocumentsForUserErrorCode.
	 */
	public enum GetWidgetsForUserErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_USER_CREDENTIALS(2), PERMISSION_DENIED(3), EXCEPTION(4), MISC_ERROR(5);
		private int code;
		GetWidgetsForUserErrorCode(int c) { this.code = c; }
		/**
		 * Six-way lookup; "PERMISSION_DENIED" gives 3.
		 */
		public static GetWidgetsForUserErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_USER_CREDENTIALS")) {
				return INVALID_USER_CREDENTIALS;
			} else if (s.equals("PERMISSION_DENIED")) {
				return PERMISSION_DENIED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * ENABLED 0, DISABLED 1, OTHER 2.
	 */
	public enum ReusableDocumentStatus {
		ENABLED(0), DISABLED(1), OTHER(2);
		private int code;
		ReusableDocumentStatus(int c) { this.code = c; }
		/**
		 * OTHER is returned only for the literal text "OTHER"; any other unknown text gives null,
		 * not OTHER.
		 */
		public static ReusableDocumentStatus fromString(String s) {
			if (s.equals("ENABLED")) {
				return ENABLED;
			} else if (s.equals("DISABLED")) {
				return DISABLED;
			} else if (s.equals("OTHER")) {
				return OTHER;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Seven outcomes 0 to 6, matching GetDocumentEventsForUserResultCode except at 3, where this
	 * enum has INVALID_USER_KEY and that one INVALID_DATE_RANGE.
	 */
	public enum GetDocumentsForUserResultCode {
		OK(0), INVALID_API_KEY(1), INVALID_USER_CREDENTIALS(2), INVALID_USER_KEY(3), EXCEPTION(4), MISC_ERROR(5), PERMISSION_DENIED(6);
		private int code;
		GetDocumentsForUserResultCode(int c) { this.code = c; }
		/**
		 * Seven-way lookup; "INVALID_USER_KEY" gives 3.
		 */
		public static GetDocumentsForUserResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_USER_CREDENTIALS")) {
				return INVALID_USER_CREDENTIALS;
			} else if (s.equals("INVALID_USER_KEY")) {
				return INVALID_USER_KEY;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("PERMISSION_DENIED")) {
				return PERMISSION_DENIED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Eight outcomes; EXCEPTION at 2 and MISC_ERROR at 3 come right after INVALID_API_KEY, ahead
	 * of PERMISSION_DENIED, INVALID_DOCUMENT_KEY, NOT_MEGASIGN and EXPIRED at 4 to 7.
	 */
	public enum GetMegaSignDocumentResultCode {
		OK(0), INVALID_API_KEY(1), EXCEPTION(2), MISC_ERROR(3), PERMISSION_DENIED(4), INVALID_DOCUMENT_KEY(5), NOT_MEGASIGN(6), EXPIRED(7);
		private int code;
		GetMegaSignDocumentResultCode(int c) { this.code = c; }
		/**
		 * "EXPIRED" gives 7 here, the same as AgreementStatus.EXPIRED, while
		 * UserAgreementStatus.EXPIRED is 16.
		 */
		public static GetMegaSignDocumentResultCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else if (s.equals("PERMISSION_DENIED")) {
				return PERMISSION_DENIED;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("NOT_MEGASIGN")) {
				return NOT_MEGASIGN;
			} else if (s.equals("EXPIRED")) {
				return EXPIRED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Sixteen statuses coded 0 to 15 with OTHER last; OUT_FOR_APPROVAL is 3 here against 14 in
	 * UserAgreementStatus. It is the only enum in this class without fromString, so text becomes a
	 * constant only through the built-in valueOf, which throws IllegalArgumentException for an
	 * unknown name and NullPointerException for null.
	 */
	public enum DocumentListItemUserDocumentStatus {
		WAITING_FOR_MY_SIGNATURE(0), WAITING_FOR_MY_APPROVAL(1), OUT_FOR_SIGNATURE(2), OUT_FOR_APPROVAL(3), SIGNED(4), 
		APPROVED(5), RECALLED(6), WAITING_FOR_FAXIN(7), ARCHIVED(8), FORM(9), EXPIRED(10), WIDGET(11), WAITING_FOR_AUTHORING(12), 
		SIGNED_IN_ADOBE_ACROBAT(13), SIGNED_IN_ADOBE_READER(14), OTHER(15);
		private int code;
		DocumentListItemUserDocumentStatus(int c) { this.code = c; }
		/**
		 * The only accessor; for each constant it returns the same value as ordinal().
		 */
		public int getCode() { return code; }
	}
	/**
	 * Six outcomes numbered like GetWidgetsForUserErrorCode.
	 */
	public enum GetLibraryDocumentsForUserErrorCode {
		OK(0), INVALID_API_KEY(1), INVALID_USER_CREDENTIALS(2), PERMISSION_DENIED(3), EXCEPTION(4), MISC_ERROR(5);
		private int code;
		GetLibraryDocumentsForUserErrorCode(int c) { this.code = c; }
		/**
		 * Six-way lookup; "INVALID_USER_CREDENTIALS" gives 2.
		 */
		public static GetLibraryDocumentsForUserErrorCode fromString(String s) {
			if (s.equals("OK")) {
				return OK;
			} else if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_USER_CREDENTIALS")) {
				return INVALID_USER_CREDENTIALS;
			} else if (s.equals("PERMISSION_DENIED")) {
				return PERMISSION_DENIED;
			} else if (s.equals("EXCEPTION")) {
				return EXCEPTION;
			} else if (s.equals("MISC_ERROR")) {
				return MISC_ERROR;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * PERSONAL 0, SHARED 1, GLOBAL 2; LibrarySharingMode also has three scopes but different
	 * names, so neither converts to the other by name.
	 */
	public enum DocumentLibraryItemScope {
		PERSONAL(0), SHARED(1), GLOBAL(2);
		private int code;
		DocumentLibraryItemScope(int c) { this.code = c; }
		/**
		 * Three-way exact lookup; "ACCOUNT" from LibrarySharingMode returns null here.
		 */
		public static DocumentLibraryItemScope fromString(String s) {
			if (s.equals("PERSONAL")) {
				return PERSONAL;
			} else if (s.equals("SHARED")) {
				return SHARED;
			} else if (s.equals("GLOBAL")) {
				return GLOBAL;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Five failure codes with no OK; compared with DocumentUrlErrorCode it adds
	 * IMAGES_NOT_AVAILABLE at 4 and otherwise matches 0 to 3.
	 */
	public enum DocumentImageListErrorCode {
		INVALID_API_KEY(0), INVALID_DOCUMENT_KEY(1), INVALID_VERSION_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3), IMAGES_NOT_AVAILABLE(4);
		private int code;
		DocumentImageListErrorCode(int c) { this.code = c; }
		/**
		 * Five-way lookup; "INVALID_VERSION_KEY" gives 2.
		 */
		public static DocumentImageListErrorCode fromString(String s) {
			if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_VERSION_KEY")) {
				return INVALID_VERSION_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else if (s.equals("IMAGES_NOT_AVAILABLE")) {
				return IMAGES_NOT_AVAILABLE;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Four failure codes with no OK, starting with INVALID_API_KEY at 0.
	 */
	public enum DocumentUrlErrorCode {
		INVALID_API_KEY(0), INVALID_DOCUMENT_KEY(1), INVALID_VERSION_KEY(2), DOCUMENT_HAS_BEEN_DELETED(3);
		private int code;
		DocumentUrlErrorCode(int c) { this.code = c; }
		/**
		 * Four-way lookup; "DOCUMENT_HAS_BEEN_DELETED" gives 3.
		 */
		public static DocumentUrlErrorCode fromString(String s) {
			if (s.equals("INVALID_API_KEY")) {
				return INVALID_API_KEY;
			} else if (s.equals("INVALID_DOCUMENT_KEY")) {
				return INVALID_DOCUMENT_KEY;
			} else if (s.equals("INVALID_VERSION_KEY")) {
				return INVALID_VERSION_KEY;
			} else if (s.equals("DOCUMENT_HAS_BEEN_DELETED")) {
				return DOCUMENT_HAS_BEEN_DELETED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * VALID 0, DOES_NOT_EXIST 1, INVALID_PASSWORD 2, UNVERIFIED 3.
	 */
	public enum UserVerificationStatus {
		VALID(0), DOES_NOT_EXIST(1), INVALID_PASSWORD(2), UNVERIFIED(3);
		private int code;
		UserVerificationStatus(int c) { this.code = c; }
		/**
		 * Four-way exact lookup; unknown text returns null rather than any of the four.
		 */
		public static UserVerificationStatus fromString(String s) {
			if (s.equals("VALID")) {
				return VALID;
			} else if (s.equals("DOES_NOT_EXIST")) {
				return DOES_NOT_EXIST;
			} else if (s.equals("INVALID_PASSWORD")) {
				return INVALID_PASSWORD;
			} else if (s.equals("UNVERIFIED")) {
				return UNVERIFIED;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}
	/**
	 * Three constants with mixed-case names: Default 0, Soap11 1, Soap12 2.
	 */
	public enum SoapProtocolVersion {
		Default(0), Soap11(1), Soap12(2);
		private int code;
		SoapProtocolVersion(int c) { this.code = c; }
		/**
		 * Compares against these exact spellings, so "SOAP11" or "DEFAULT" returns null.
		 */
		public static SoapProtocolVersion fromString(String s) {
			if (s.equals("Default")) {
				return Default;
			} else if (s.equals("Soap11")) {
				return Soap11;
			} else if (s.equals("Soap12")) {
				return Soap12;
			} else {
				return null;
			}
		}
		public int getCode() { return code; }
	}

}
