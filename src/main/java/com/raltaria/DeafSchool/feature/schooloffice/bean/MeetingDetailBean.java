/*
 * Holds a meeting-detail response as four nested classes and lets the whole tree be flattened into
 * an Android Parcel and rebuilt from one. The outer envelope carries a return code, a message, a
 * secure flag and a data block. The data block carries three flags and one detail. The detail
 * carries the meeting fields and a list of member entries. Each class writes its own fields in a
 * fixed order in writeToParcel and reads them back in the same order in its Parcel constructor,
 * which its CREATOR calls. Nested objects are handed to their own class, so writing the envelope
 * also writes the data, the detail and every member.
 */
package com.raltaria.DeafSchool.feature.schooloffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeetingDetailBean implements Parcelable {

        /**
         * Filled only through setReturnCode or the Parcel constructor; nothing here checks or
         * interprets its value.
         */
        private String returnCode;
        private String msg;
        private boolean secure;
        /**
         * May be null: writeParcelable stores a null marker for it and readParcelable returns null
         * on the way back, so a round trip keeps the null.
         */
        private DataEntity data;

        public String getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(String returnCode) {
            this.returnCode = returnCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isSecure() {
            return secure;
        }

        public void setSecure(boolean secure) {
            this.secure = secure;
        }

        public DataEntity getData() {
            return data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        /**
         * Returning 0 declares that no file descriptors are among the marshalled contents, which
         * holds because every field is a string, a primitive or another of these Parcelables.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four items in the order returnCode, msg, secure, data. The Parcel constructor
         * reads them positionally, so any field added, removed or reordered here must be changed
         * there in the same place, or each later value is read from the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.returnCode);
            dest.writeString(this.msg);
            // A Parcel has no single boolean slot used here, so the flag goes out as one byte, 1
            // for true and 0 for false; the reader treats any non-zero byte as true.
            dest.writeByte(this.secure ? (byte) 1 : (byte) 0);
            // writeParcelable records the object's class name before its fields, so the reading
            // side can locate DataEntity.CREATOR from that name; flags are passed through
            // unchanged to the nested write.
            dest.writeParcelable(this.data, flags);
        }

        /**
         * Leaves every field at its Java default (null strings, false, null data) for callers that
         * fill the object through the setters.
         */
        public MeetingDetailBean() {
        }

        /**
         * Mirrors writeToParcel step for step. It is protected, so code outside the package and
         * its subclasses rebuilds instances through CREATOR rather than calling it directly.
         */
        protected MeetingDetailBean(Parcel in) {
            this.returnCode = in.readString();
            this.msg = in.readString();
            this.secure = in.readByte() != 0;
            // The class loader is needed to resolve the class name that writeParcelable stored;
            // taking it from DataEntity lets that nested class be found when unmarshalling.
            this.data = in.readParcelable(DataEntity.class.getClassLoader());
        }

        /**
         * Android looks this field up by the exact name CREATOR when rebuilding from a Parcel.
         * createFromParcel delegates to the protected constructor; newArray only allocates an
         * array of the given size with every slot null.
         */
        public static final Parcelable.Creator<MeetingDetailBean> CREATOR = new Parcelable.Creator<MeetingDetailBean>() {
            @Override
            public MeetingDetailBean createFromParcel(Parcel source) {
                return new MeetingDetailBean(source);
            }

            @Override
            public MeetingDetailBean[] newArray(int size) {
                return new MeetingDetailBean[size];
            }
        };

        /**
         * Middle level of the tree: one detail object plus three independent flags. Its parcel
         * layout is the detail (with class name) followed by exactly three bytes.
         */
        public static class DataEntity implements Parcelable {

            private DetailEntity Detail;
            private boolean IsSponsor;
            private boolean IsConfirmed;
            private boolean IsSigned;

            public DetailEntity getDetail() {
                return Detail;
            }

            public void setDetail(DetailEntity Detail) {
                this.Detail = Detail;
            }

            public boolean isIsSponsor() {
                return IsSponsor;
            }

            public void setIsSponsor(boolean IsSponsor) {
                this.IsSponsor = IsSponsor;
            }

            public boolean isIsConfirmed() {
                return IsConfirmed;
            }

            public void setIsConfirmed(boolean IsConfirmed) {
                this.IsConfirmed = IsConfirmed;
            }

            public boolean isIsSigned() {
                return IsSigned;
            }

            public void setIsSigned(boolean IsSigned) {
                this.IsSigned = IsSigned;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Order is Detail, IsSponsor, IsConfirmed, IsSigned. For example, sponsor true,
             * confirmed false, signed true is written after the detail as the bytes 1, 0, 1, and
             * the constructor must read them back in that same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(this.Detail, flags);
                dest.writeByte(this.IsSponsor ? (byte) 1 : (byte) 0);
                dest.writeByte(this.IsConfirmed ? (byte) 1 : (byte) 0);
                dest.writeByte(this.IsSigned ? (byte) 1 : (byte) 0);
            }

            public DataEntity() {
            }

            /**
             * Reads in the same four-step order as writeToParcel; swapping any two flag reads
             * would silently swap their values, because the bytes carry no names.
             */
            protected DataEntity(Parcel in) {
                this.Detail = in.readParcelable(DetailEntity.class.getClassLoader());
                this.IsSponsor = in.readByte() != 0;
                this.IsConfirmed = in.readByte() != 0;
                this.IsSigned = in.readByte() != 0;
            }

            /**
             * Used both by Android directly and, through the class name written in
             * writeParcelable, by MeetingDetailBean's constructor.
             */
            public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
                @Override
                public DataEntity createFromParcel(Parcel source) {
                    return new DataEntity(source);
                }

                @Override
                public DataEntity[] newArray(int size) {
                    return new DataEntity[size];
                }
            };

            /**
             * Innermost meeting record: seventeen scalar fields plus the member list, eighteen
             * values in all, each written and read once in the same fixed order.
             */
            public static class DetailEntity implements Parcelable {

                private int Status;
                private String Id;
                private int MemberId;
                private String MemberName;
                private String MemberAvatar;
                private String Theme;
                /**
                 * Times and durations are kept as plain strings; nothing in this class parses,
                 * validates or compares them.
                 */
                private String StartTime;
                private String EstimatedDuration;
                private int MeetingType;
                private String Address;
                private String Content;
                private boolean NeedSign;
                private String SignStartTime;
                private String CreateTime;
                /**
                 * The three counts are stored as given and are independent of MeetingMembers;
                 * nothing here computes them from the list or keeps them equal to its size.
                 */
                private int ParticipantsNumber;
                private int ConfirmedNumber;
                private int SignedNumber;
                /**
                 * May be null; writeTypedList and createTypedArrayList carry a null list through a
                 * round trip as null.
                 */
                private List<MeetingMembersEntity> MeetingMembers;

                public int getStatus() {
                    return Status;
                }

                public void setStatus(int Status) {
                    this.Status = Status;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public int getMemberId() {
                    return MemberId;
                }

                public void setMemberId(int MemberId) {
                    this.MemberId = MemberId;
                }

                public String getMemberName() {
                    return MemberName;
                }

                public void setMemberName(String MemberName) {
                    this.MemberName = MemberName;
                }

                public String getMemberAvatar() {
                    return MemberAvatar;
                }

                public void setMemberAvatar(String MemberAvatar) {
                    this.MemberAvatar = MemberAvatar;
                }

                public String getTheme() {
                    return Theme;
                }

                public void setTheme(String Theme) {
                    this.Theme = Theme;
                }

                public String getStartTime() {
                    return StartTime;
                }

                public void setStartTime(String StartTime) {
                    this.StartTime = StartTime;
                }

                public String getEstimatedDuration() {
                    return EstimatedDuration;
                }

                public void setEstimatedDuration(String EstimatedDuration) {
                    this.EstimatedDuration = EstimatedDuration;
                }

                public int getMeetingType() {
                    return MeetingType;
                }

                public void setMeetingType(int MeetingType) {
                    this.MeetingType = MeetingType;
                }

                public String getAddress() {
                    return Address;
                }

                public void setAddress(String Address) {
                    this.Address = Address;
                }

                public String getContent() {
                    return Content;
                }

                public void setContent(String Content) {
                    this.Content = Content;
                }

                public boolean isNeedSign() {
                    return NeedSign;
                }

                public void setNeedSign(boolean NeedSign) {
                    this.NeedSign = NeedSign;
                }

                public String getSignStartTime() {
                    return SignStartTime;
                }

                public void setSignStartTime(String SignStartTime) {
                    this.SignStartTime = SignStartTime;
                }

                public String getCreateTime() {
                    return CreateTime;
                }

                public void setCreateTime(String CreateTime) {
                    this.CreateTime = CreateTime;
                }

                public int getParticipantsNumber() {
                    return ParticipantsNumber;
                }

                public void setParticipantsNumber(int ParticipantsNumber) {
                    this.ParticipantsNumber = ParticipantsNumber;
                }

                public int getConfirmedNumber() {
                    return ConfirmedNumber;
                }

                public void setConfirmedNumber(int ConfirmedNumber) {
                    this.ConfirmedNumber = ConfirmedNumber;
                }

                public int getSignedNumber() {
                    return SignedNumber;
                }

                public void setSignedNumber(int SignedNumber) {
                    this.SignedNumber = SignedNumber;
                }

                public List<MeetingMembersEntity> getMeetingMembers() {
                    return MeetingMembers;
                }

                public void setMeetingMembers(List<MeetingMembersEntity> MeetingMembers) {
                    this.MeetingMembers = MeetingMembers;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes eighteen values: ints, strings, one boolean byte and finally the member
                 * list. The constructor below reads them in this exact order, so both sequences
                 * must change together.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.Status);
                    dest.writeString(this.Id);
                    dest.writeInt(this.MemberId);
                    dest.writeString(this.MemberName);
                    dest.writeString(this.MemberAvatar);
                    dest.writeString(this.Theme);
                    dest.writeString(this.StartTime);
                    dest.writeString(this.EstimatedDuration);
                    dest.writeInt(this.MeetingType);
                    dest.writeString(this.Address);
                    dest.writeString(this.Content);
                    // NeedSign goes out as a single byte, 1 or 0, sitting between Content and
                    // SignStartTime in the stream.
                    dest.writeByte(this.NeedSign ? (byte) 1 : (byte) 0);
                    dest.writeString(this.SignStartTime);
                    dest.writeString(this.CreateTime);
                    dest.writeInt(this.ParticipantsNumber);
                    dest.writeInt(this.ConfirmedNumber);
                    dest.writeInt(this.SignedNumber);
                    // writeTypedList writes the list size and then each member through its own
                    // writeToParcel, without class names, so the reader must supply
                    // MeetingMembersEntity.CREATOR. For example, two members are written as the
                    // size 2 followed by two seven-field records, and a null list is written as
                    // -1.
                    dest.writeTypedList(this.MeetingMembers);
                }

                public DetailEntity() {
                }

                /**
                 * Reads the eighteen values in the order writeToParcel wrote them.
                 */
                protected DetailEntity(Parcel in) {
                    this.Status = in.readInt();
                    this.Id = in.readString();
                    this.MemberId = in.readInt();
                    this.MemberName = in.readString();
                    this.MemberAvatar = in.readString();
                    this.Theme = in.readString();
                    this.StartTime = in.readString();
                    this.EstimatedDuration = in.readString();
                    this.MeetingType = in.readInt();
                    this.Address = in.readString();
                    this.Content = in.readString();
                    this.NeedSign = in.readByte() != 0;
                    this.SignStartTime = in.readString();
                    this.CreateTime = in.readString();
                    this.ParticipantsNumber = in.readInt();
                    this.ConfirmedNumber = in.readInt();
                    this.SignedNumber = in.readInt();
                    // createTypedArrayList reads the size, returns null for -1, and otherwise
                    // builds a new ArrayList by calling the creator once per element. After a
                    // round trip the list is therefore an ArrayList, whatever List type was set
                    // before.
                    this.MeetingMembers = in.createTypedArrayList(MeetingMembersEntity.CREATOR);
                }

                public static final Creator<DetailEntity> CREATOR = new Creator<DetailEntity>() {
                    @Override
                    public DetailEntity createFromParcel(Parcel source) {
                        return new DetailEntity(source);
                    }

                    @Override
                    public DetailEntity[] newArray(int size) {
                        return new DetailEntity[size];
                    }
                };

                /**
                 * One participant entry of a meeting; it is written and read only as part of the
                 * typed list above, seven values each.
                 */
                public static class MeetingMembersEntity implements Parcelable {

                    private int ParticipantId;
                    private String ParticipantName;
                    private String ParticipantAvatar;
                    private boolean IsConfirmed;
                    private String ConfirmationTime;
                    private boolean IsSigned;
                    private String SignTime;

                    public int getParticipantId() {
                        return ParticipantId;
                    }

                    public void setParticipantId(int ParticipantId) {
                        this.ParticipantId = ParticipantId;
                    }

                    public String getParticipantName() {
                        return ParticipantName;
                    }

                    public void setParticipantName(String ParticipantName) {
                        this.ParticipantName = ParticipantName;
                    }

                    public String getParticipantAvatar() {
                        return ParticipantAvatar;
                    }

                    public void setParticipantAvatar(String ParticipantAvatar) {
                        this.ParticipantAvatar = ParticipantAvatar;
                    }

                    public boolean isIsConfirmed() {
                        return IsConfirmed;
                    }

                    public void setIsConfirmed(boolean IsConfirmed) {
                        this.IsConfirmed = IsConfirmed;
                    }

                    public String getConfirmationTime() {
                        return ConfirmationTime;
                    }

                    public void setConfirmationTime(String ConfirmationTime) {
                        this.ConfirmationTime = ConfirmationTime;
                    }

                    public boolean isIsSigned() {
                        return IsSigned;
                    }

                    public void setIsSigned(boolean IsSigned) {
                        this.IsSigned = IsSigned;
                    }

                    public String getSignTime() {
                        return SignTime;
                    }

                    public void setSignTime(String SignTime) {
                        this.SignTime = SignTime;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Order is ParticipantId, ParticipantName, ParticipantAvatar, IsConfirmed,
                     * ConfirmationTime, IsSigned, SignTime; the two flags are one byte each.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(this.ParticipantId);
                        dest.writeString(this.ParticipantName);
                        dest.writeString(this.ParticipantAvatar);
                        dest.writeByte(this.IsConfirmed ? (byte) 1 : (byte) 0);
                        dest.writeString(this.ConfirmationTime);
                        dest.writeByte(this.IsSigned ? (byte) 1 : (byte) 0);
                        dest.writeString(this.SignTime);
                    }

                    public MeetingMembersEntity() {
                    }

                    /**
                     * Reads the seven values in the order writeToParcel wrote them; the typed-list
                     * reader calls this through CREATOR for each element.
                     */
                    protected MeetingMembersEntity(Parcel in) {
                        this.ParticipantId = in.readInt();
                        this.ParticipantName = in.readString();
                        this.ParticipantAvatar = in.readString();
                        this.IsConfirmed = in.readByte() != 0;
                        this.ConfirmationTime = in.readString();
                        this.IsSigned = in.readByte() != 0;
                        this.SignTime = in.readString();
                    }

                    /**
                     * Passed explicitly to createTypedArrayList in DetailEntity's constructor,
                     * because the typed list carries no class names for lookup.
                     */
                    public static final Creator<MeetingMembersEntity> CREATOR = new Creator<MeetingMembersEntity>() {
                        @Override
                        public MeetingMembersEntity createFromParcel(Parcel source) {
                            return new MeetingMembersEntity(source);
                        }

                        @Override
                        public MeetingMembersEntity[] newArray(int size) {
                            return new MeetingMembersEntity[size];
                        }
                    };
                }
            }
        }
    }
