/*
 * Represents one test question as Gson receives it and as it passes between Android components as
 * a Parcelable. SerializedName maps each JSON key to a field, and the key TestCategory lands in
 * the lowercase field testCategory. As an IQuestionParcelable it returns itself, so code that
 * handles wrappers such as ExamQuestion and WordQuestion can treat a bare TestQuestion the same
 * way.
 */
package com.zaldenix.trainingcamp.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TestQuestion implements Parcelable, IQuestionParcelable{
    @SerializedName("TestId")
    public int TestId;
    @SerializedName("Sounds")
    public String Sounds;
    @SerializedName("Answer")
    public String Answer;
    @SerializedName("Category")
    public String Category;
    /**
     * The JSON key is capitalised but the field is not. Code reading it must use testCategory.
     */
    @SerializedName("TestCategory")
    public String testCategory;
    @SerializedName("Question")
    public String Question;
    @SerializedName("id")
    public int id;
    @SerializedName("TestType")
    public int TestType;
    @SerializedName("Tags")
    public String Tags;
    @SerializedName("Answer4")
    public String Answer4;
    @SerializedName("Answer3")
    public String Answer3;
    @SerializedName("Answer2")
    public String Answer2;
    @SerializedName("Answer1")
    public String Answer1;
    @SerializedName("Lessonid")
    public int Lessonid;
    @SerializedName("Explains")
    public String Explains;

    /**
     * Leaves every int at 0 and every string null until the fields are assigned.
     */
    public TestQuestion() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: four ints interleaved among
     * eleven strings. Adding or moving a field needs the same change in both methods, otherwise
     * every later value shifts into the wrong field.
     */
    protected TestQuestion(Parcel in) {
        TestId = in.readInt();
        Sounds = in.readString();
        Answer = in.readString();
        Category = in.readString();
        testCategory = in.readString();
        Question = in.readString();
        id = in.readInt();
        TestType = in.readInt();
        Tags = in.readString();
        Answer4 = in.readString();
        Answer3 = in.readString();
        Answer2 = in.readString();
        Answer1 = in.readString();
        Lessonid = in.readInt();
        Explains = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TestId);
        dest.writeString(Sounds);
        dest.writeString(Answer);
        dest.writeString(Category);
        dest.writeString(testCategory);
        dest.writeString(Question);
        dest.writeInt(id);
        dest.writeInt(TestType);
        dest.writeString(Tags);
        dest.writeString(Answer4);
        dest.writeString(Answer3);
        dest.writeString(Answer2);
        dest.writeString(Answer1);
        dest.writeInt(Lessonid);
        dest.writeString(Explains);
    }

    /**
     * Android finds this static field to rebuild instances. ExamQuestion and WordQuestion reach it
     * through readParcelable with this class's loader.
     */
    public static final Creator<TestQuestion> CREATOR = new Creator<TestQuestion>() {
        @Override
        public TestQuestion createFromParcel(Parcel in) {
            return new TestQuestion(in);
        }

        @Override
        public TestQuestion[] newArray(int size) {
            return new TestQuestion[size];
        }
    };

    @Override
    public TestQuestion getTestQuestion() {
        // Returns this, so a bare question can be passed wherever a wrapper's question is
        // expected.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TestQuestion{" +
                "TestId=" + TestId +
                ", Sounds='" + Sounds + '\'' +
                ", Answer='" + Answer + '\'' +
                ", Category='" + Category + '\'' +
                ", testCategory='" + testCategory + '\'' +
                ", Question='" + Question + '\'' +
                ", id=" + id +
                ", TestType=" + TestType +
                ", Tags='" + Tags + '\'' +
                ", Answer4='" + Answer4 + '\'' +
                ", Answer3='" + Answer3 + '\'' +
                ", Answer2='" + Answer2 + '\'' +
                ", Answer1='" + Answer1 + '\'' +
                ", Lessonid=" + Lessonid +
                ", Explains='" + Explains + '\'' +
                '}';
    }
}
