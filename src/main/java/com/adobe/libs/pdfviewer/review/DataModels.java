/*
 * Plain data holders for review services: two enums with stable integer codes, request and
 * response objects, and Parcelable types that can be passed between Android components. Each
 * Parcelable writes its fields in a fixed order in writeToParcel, and its protected Parcel
 * constructor reads them back in that same order, so the two must change together. Integer codes
 * reach ReviewParticipant as ints and are mapped to enums through fromInt, which rejects unknown
 * codes. ReviewCreateRequest bundles a Resource, a ReviewInfo and a participant list into one
 * request object.
 */
package com.adobe.libs.pdfviewer.review;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DataModels {

    /**
     * Message for the IllegalArgumentException thrown by both fromInt methods when a code has no
     * matching constant.
     */
    public static String ILLEGAL_ENUM_VALUE_ERROR = "Value does not correspond to any enum object";

    /**
     * Role of a review participant; each constant carries the integer code that getValue returns
     * and fromInt accepts.
     */
    public enum ReviewerRole {
        INITIATOR(0),
        REVIEWER(1);

        /**
         * Code written when a ReviewParticipant is parcelled; fromInt maps it back, so codes and
         * constants must stay in step.
         */
        private int value;

        private ReviewerRole(int i) {
            this.value = i;
        }

        /**
         * Maps a code to its constant by explicit cases, not by ordinal: 0 gives INITIATOR and 1
         * gives REVIEWER, while any other value, such as 2 or -1, falls out of the switch and
         * throws IllegalArgumentException.
         */
        public static ReviewerRole fromInt(int x) {
            switch (x) {
                case 0:
                    return INITIATOR;
                case 1:
                    return REVIEWER;
            }
            throw new IllegalArgumentException(ILLEGAL_ENUM_VALUE_ERROR);
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Progress of a reviewer, coded 0 to 4 in declaration order.
     */
    public enum ReviewerStatus {
        UNKNOWN(0),
        NOT_OPENED(1),
        REVIEWING(2),
        COMMENTED(3),
        COMPLETE(4);

        private final int value;

        private ReviewerStatus(int i) {
            this.value = i;
        }

        /**
         * Explicit mapping from code to status, for example 3 gives COMMENTED; anything outside 0
         * to 4 throws IllegalArgumentException, which also aborts ReviewParticipant construction
         * and unparcelling.
         */
        public static ReviewerStatus fromInt(int x) {
            switch (x) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return NOT_OPENED;
                case 2:
                    return REVIEWING;
                case 3:
                    return COMMENTED;
                case 4:
                    return COMPLETE;
            }
            throw new IllegalArgumentException(ILLEGAL_ENUM_VALUE_ERROR);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Open or closed state of a review; unlike the enums above it carries no integer codes.
     */
    public enum ReviewState {OPEN, CLOSED}


    /**
     * Data Classes for API request and response objects start here.
     */

    public static class Resource implements Parcelable {

        /**
         * Identifiers and metadata of the reviewed file; every field is a string except size,
         * which is parcelled as a long.
         */
        public String id;
        public String assetId;
        public String name;
        public String mimeType;
        public long size;
        public String parcel_id;
        public String last_modified;
        public String invitationUrn;
        public String commentingUrn;

        public Resource(String id, String assetId, String name, String mimeType, long size, String parcel_id,
                        String last_modified, String invitationUrn, String commentingUrn){

            this.id=id;
            this.assetId=assetId;
            this.name=name;
            this.mimeType=mimeType;
            this.size=size;
            this.parcel_id=parcel_id;
            this.last_modified=last_modified;
            this.invitationUrn=invitationUrn;
            this.commentingUrn=commentingUrn;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, eight strings with the long
         * in fifth place; moving a field in one method but not the other shifts every later value.
         */
        protected Resource(Parcel in) {
            id = in.readString();
            assetId = in.readString();
            name = in.readString();
            mimeType = in.readString();
            size = in.readLong();
            parcel_id = in.readString();
            last_modified = in.readString();
            invitationUrn = in.readString();
            commentingUrn = in.readString();
        }

        /**
         * Lets Android rebuild Resource objects from a Parcel; newArray only allocates an array
         * whose entries are null.
         */
        public static final Creator<Resource> CREATOR = new Creator<Resource>() {
            @Override
            public Resource createFromParcel(Parcel in) {
                return new Resource(in);
            }

            @Override
            public Resource[] newArray(int size) {
                return new Resource[size];
            }
        };

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(assetId);
            dest.writeString(name);
            dest.writeString(mimeType);
            dest.writeLong(size);
            dest.writeString(parcel_id);
            dest.writeString(last_modified);
            dest.writeString(invitationUrn);
            dest.writeString(commentingUrn);
        }
    };

    public static class ReviewInfo {

        public String message;
        public String deadline;
        public ArrayList<String> reminders;

        /**
         * Leaves reminders null, so code reading reminders must allow for that.
         */
        public ReviewInfo(String message, String deadline) {
            this.message = message;
            this.deadline = deadline;
        }

        public ReviewInfo(String message, String deadline, ArrayList<String> reminders) {
            this.message = message;
            this.deadline = deadline;
            this.reminders = reminders;
        }
    };



    /**
     * Data Classes for Participants begin here.
     */

    public static class Participant implements Parcelable{
        public String userId;
        public String email;
        public String displayName;

        /**
         * Argument order is userId, displayName, email, while the parcel order is userId, email,
         * displayName; swapping two of these strings still compiles.
         */
        public Participant(String userId, String displayName, String email) {
            this.email = email;
            this.displayName = displayName;
            this.userId = userId;
        }

        /**
         * Reads the three strings in writeToParcel order: userId, email, displayName.
         */
        protected Participant(Parcel in) {
            userId = in.readString();
            email = in.readString();
            displayName = in.readString();
        }

        public static final Creator<Participant> CREATOR = new Creator<Participant>() {
            @Override
            public Participant createFromParcel(Parcel in) {
                return new Participant(in);
            }

            @Override
            public Participant[] newArray(int size) {
                return new Participant[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(email);
            dest.writeString(displayName);
        }
    }

    /**
     * Holder for one comment's author, status, mentions and page location; it is not Parcelable.
     */
    public static class CommentInfo {
        public String parentAnnotID;
        public String authorGUID;
        public String authorName;
        public boolean isGuestAuthor;
        public String authorEmail;
        public String creationDate;
        public String status;
        /**
         * Mentioned users; ReviewMention equality is by id only, so entries can be matched against
         * other mention objects by id.
         */
        public ReviewMention[] mentions;

        public String annotId;
        public int pageIndex;
        public boolean isParentComment;
        public boolean isInvalid;
        public int httpStatus;
        public boolean isFullySupported;

        /**
         * Takes all fourteen values positionally; neighbouring parameters often share a type
         * (several strings, several booleans), so argument order must match this list exactly.
         */
        public CommentInfo(String parentAnnotID, String authorGUID, String authorName, boolean isGuestAuthor,
                                                                           String authorEmail, String creationDate, String status, ReviewMention[] mentions,
                           String annotId, int pageIndex, boolean isParentComment, boolean isInvalid, int httpStatus, boolean isFullySupported){
            this.parentAnnotID = parentAnnotID;
            this.authorGUID = authorGUID;
            this.authorName = authorName;
            this.isGuestAuthor = isGuestAuthor;
            this.authorEmail = authorEmail;
            this.creationDate = creationDate;
            this.status = status;
            this.mentions = mentions;
            this.annotId = annotId;
            this.pageIndex = pageIndex;
            this.isParentComment = isParentComment;
            this.isInvalid = isInvalid;
            this.httpStatus = httpStatus;
            this.isFullySupported = isFullySupported;
        }
    }
    /**
     * A user mentioned in a comment; unlike UserProfile it has no region or image.
     */
    public static class ReviewMention {

        public String id;
        public String email;
        public String name;
        public String adobe_id;

        public ReviewMention(String id, String email, String name, String adobe_id) {
            this.id = id;
            this.email = email;
            this.name = name;
            this.adobe_id = adobe_id;
        }

        /**
         * Equality uses only id: two mentions with the same id but different names or emails
         * compare equal. The compared object's id must be non-null, since equals is called on it.
         */
        @Override
        public boolean equals(Object obj) {

            if (((ReviewMention) obj).id.equals(id))
                return true;
            return false;
        }

        @Override
        public int hashCode() {
            // Derived only from id, consistent with equals; for an id whose hashCode is 5 the
            // result is 26.
            return 21 + id.hashCode();
        }
    }

    public static class UserProfile implements Parcelable {

        public String email;
        public String id;
        public String name;
        public String adobe_id;
        public String region;
        public String image; // Only present in Profile Objects, not in ReviewMentions

        /**
         * Takes id first, but the parcel order starts with email; keep writeToParcel and the
         * Parcel constructor aligned with each other, not with this argument list.
         */
        public UserProfile(String id, String email, String name, String adobe_id, String region, String image){
            this.id = id;
            this.email = email;
            this.name = name;
            this.adobe_id = adobe_id;
            this.region = region;
            this.image = image;
        }

        protected UserProfile(Parcel in) {
            email = in.readString();
            id = in.readString();
            name = in.readString();
            adobe_id = in.readString();
            region = in.readString();
            image = in.readString();
        }

        public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
            @Override
            public UserProfile createFromParcel(Parcel in) {
                return new UserProfile(in);
            }

            @Override
            public UserProfile[] newArray(int size) {
                return new UserProfile[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(email);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(adobe_id);
            dest.writeString(region);
            dest.writeString(image);
        }
    }

    /**
     * Review message and deadline in Parcelable form, returned by
     * ReviewLoaderManager.getReviewInfo; ReviewInfo holds the same two fields plus reminders but
     * is not Parcelable.
     */
    public static class ReviewDetail implements Parcelable {

        public String message;
        public String deadline;

        public ReviewDetail(String message, String deadline){
            this.message = message;
            this.deadline = deadline;
        }

        protected ReviewDetail(Parcel in) {
            message = in.readString();
            deadline = in.readString();
        }

        public static final Creator<ReviewDetail> CREATOR = new Creator<ReviewDetail>() {
            @Override
            public ReviewDetail createFromParcel(Parcel in) {
                return new ReviewDetail(in);
            }

            @Override
            public ReviewDetail[] newArray(int size) {
                return new ReviewDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
            dest.writeString(deadline);
        }
    }

    public static class ParcelInfo implements Parcelable {

        public String sender_name;
        public String message;
        public String subject;
        public String invitation_urn;
        public boolean isFavourite;
        public String preview_url;

        public ParcelInfo(String sender_name, String message, String subject, String invitation_urn, boolean isFavourite, String preview_url){
            this.sender_name = sender_name;
            this.message = message;
            this.subject = subject;
            this.invitation_urn = invitation_urn;
            this.isFavourite = isFavourite;
            this.preview_url = preview_url;
        }

        protected ParcelInfo(Parcel in) {
            sender_name = in.readString();
            message = in.readString();
            subject = in.readString();
            invitation_urn = in.readString();
            // The boolean is stored as one byte: writeToParcel writes 1 for true and 0 for false,
            // and any non-zero byte reads back as true.
            isFavourite = in.readByte() != 0;
            preview_url = in.readString();
        }

        public static final Creator<ParcelInfo> CREATOR = new Creator<ParcelInfo>() {
            @Override
            public ParcelInfo createFromParcel(Parcel in) {
                return new ParcelInfo(in);
            }

            @Override
            public ParcelInfo[] newArray(int size) {
                return new ParcelInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sender_name);
            dest.writeString(message);
            dest.writeString(subject);
            dest.writeString(invitation_urn);
            dest.writeByte((byte) (isFavourite ? 1 : 0));
            dest.writeString(preview_url);
        }
    };

    /**
     * Error report from the review service; ErrorHandling.handleError joins its five fields into
     * one log line.
     */
    public static class Error {

        public String errorCode;
        public int httpStatusCode;
        public String domain;
        public String message;
        public String details;

        public Error(String errorCode, int httpStatusCode, String domain, String message, String details){
            this.errorCode = errorCode;
            this.httpStatusCode = httpStatusCode;
            this.domain = domain;
            this.message = message;
            this.details = details;
        }

    };

    /**
     * Five permission flags, parcelled as one byte each in declaration order.
     */
    public static class Privilege implements Parcelable {

        public boolean canShareForView;
        public boolean canShareForComment;
        public boolean canMakeComments;
        public boolean owner;
        public boolean canRemoveFromRecents;

        public Privilege(boolean canShareForView, boolean canShareForComment, boolean canMakeComments,
                                                                                boolean owner, boolean canRemoveFromRecents){
            this.canShareForView = canShareForView;
            this.canShareForComment = canShareForComment;
            this.canMakeComments = canMakeComments;
            this.owner = owner;
            this.canRemoveFromRecents = canRemoveFromRecents;
        }

        protected Privilege(Parcel in) {
            canShareForView = in.readByte() != 0;
            canShareForComment = in.readByte() != 0;
            canMakeComments = in.readByte() != 0;
            owner = in.readByte() != 0;
            canRemoveFromRecents = in.readByte() != 0;
        }

        public static final Creator<Privilege> CREATOR = new Creator<Privilege>() {
            @Override
            public Privilege createFromParcel(Parcel in) {
                return new Privilege(in);
            }

            @Override
            public Privilege[] newArray(int size) {
                return new Privilege[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (canShareForView ? 1 : 0));
            dest.writeByte((byte) (canShareForComment ? 1 : 0));
            dest.writeByte((byte) (canMakeComments ? 1 : 0));
            dest.writeByte((byte) (owner ? 1 : 0));
            dest.writeByte((byte) (canRemoveFromRecents ? 1 : 0));
        }
    }

    public static class ReviewParticipant implements Parcelable {

        public String type;
        public ReviewerRole role;
        public int color;
        public ReviewerStatus status;
        public String id;
        public String start_date;
        public String last_access_date;
        public String finish_date;
        public String affiliation;
        public UserProfile userProfile;

        /**
         * Role and status arrive as integer codes and go through fromInt, so an unknown code
         * throws IllegalArgumentException and no object is built; for example, role 1 and status 2
         * give REVIEWER and REVIEWING.
         */
        public ReviewParticipant(String type, int role, int color, int status,
                                 UserProfile userProfile, String id, String start_date,
                                 String last_access_date, String finish_date, String affiliation) {

            this.type = type;
            this.role = ReviewerRole.fromInt(role);
            this.color = color;
            this.status = ReviewerStatus.fromInt(status);
            this.userProfile = userProfile;
            this.id = id;
            this.start_date = start_date;
            this.last_access_date = last_access_date;
            this.finish_date = finish_date;
            this.affiliation = affiliation;
        }

        /**
         * Rebuilds the enums from the codes writeToParcel wrote, and reads the nested UserProfile
         * with that class's loader so its CREATOR can be found.
         */
        protected ReviewParticipant(Parcel in) {
            type = in.readString();
            role = ReviewerRole.fromInt(in.readInt());
            color = in.readInt();
            status = ReviewerStatus.fromInt(in.readInt());
            userProfile = in.readParcelable(UserProfile.class.getClassLoader());
            id = in.readString();
            start_date = in.readString();
            last_access_date = in.readString();
            finish_date = in.readString();
            affiliation = in.readString();
        }

        public static final Creator<ReviewParticipant> CREATOR = new Creator<ReviewParticipant>() {
            @Override
            public ReviewParticipant createFromParcel(Parcel in) {
                return new ReviewParticipant(in);
            }

            @Override
            public ReviewParticipant[] newArray(int size) {
                return new ReviewParticipant[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            // role and status must be non-null here, because their codes are written through
            // getValue.
            dest.writeInt(role.getValue());
            dest.writeInt(color);
            dest.writeInt(status.getValue());
            // Nests the UserProfile through its own writeToParcel, passing the same flags on.
            dest.writeParcelable(userProfile, flags);
            dest.writeString(id);
            dest.writeString(start_date);
            dest.writeString(last_access_date);
            dest.writeString(finish_date);
            dest.writeString(affiliation);
        }
    }

    /**
     * Request bundle for creating a review: the file, its message and deadline details, and the
     * participant list.
     */
    public static class ReviewCreateRequest{
        public Resource resource;
        public ReviewInfo reviewInfo;
        public ArrayList<ReviewParticipant> participant;

        public ReviewCreateRequest(Resource resource, ReviewInfo reviewInfo, ArrayList<ReviewParticipant> participant) {
            this.resource = resource;
            this.reviewInfo = reviewInfo;
            this.participant = participant;
        }
    }

}
