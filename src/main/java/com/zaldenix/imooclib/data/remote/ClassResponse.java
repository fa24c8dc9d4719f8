/*
 * Gson-mapped responses for course data requests, each converting itself into an RxJava
 * Completable or Single. Most of them treat result 1 as success and turn any other code, including
 * a field left at its default 0, into an error. The list responses replace a missing data array
 * with an empty list, so subscribers never receive null from them. GetCoursePackInfo differs: it
 * reassembles its flat fields into CoursePackInfo and passes data through as decoded.
 */
package com.zaldenix.imooclib.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.CourseGroup;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CoursePackDesc;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.Teacher;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface ClassResponse {

    /**
     * Completes only when ResultCode is 1; a missing ResultCode leaves the int at 0 and yields an
     * error.
     */
    class IncreaseReadCount implements CompletableParser {

        /**
         * {"ResultCode":"1"}
         */
        @SerializedName("ResultCode")
        public int resultCode;

        @Override
        public Completable parse() {
            if (resultCode == 1) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable("increase read count failed!"));
            }
        }
    }

    class GetCourseType implements SingleParser<List<CourseTypeDataBean>> {
        /**
         * 课程返回码
         */
        @SerializedName("result")
        public int result;

        @SerializedName("total")
        public int total;

        /**
         * 课程的详细信息
         */
        @SerializedName("data")
        public List<CourseTypeDataBean> data;

        @Override
        public Single<List<CourseTypeDataBean>> parse() {

            // A null data array becomes an empty list, so a success with no entries still emits a
            // non-null list.
            if (result == 1) {

                if (data == null) {
                    data = new ArrayList<>();
                }

                return Single.just(data);

            } else {
                return Single.error(new Throwable("get course type data failed!"));
            }
        }
    }


    /**
     * course pack
     */
    class GetCoursePacks implements SingleParser<Pair<List<CoursePackDataBean>, Integer>> {

        /**
         * 课程返回码
         */
        @SerializedName("result")
        public int result;

        @SerializedName("appid")
        public int appid;

        /**
         * 当前页面
         */
        @SerializedName("currentPage")
        public int currentPage;

        /**
         * 首页
         */
        @SerializedName("firstPage")
        public int firstPage;

        /**
         * 末页
         */
        @SerializedName("lastPage")
        public int lastPage;

        /**
         * 前一页
         */
        @SerializedName("prevPage")
        public int prevPage;

        /**
         * 后一页
         */
        @SerializedName("nextPage")
        public int nextPage;

        /**
         * 用户id
         */
        @SerializedName("uid")
        public int uid;

        /**
         * 课程数据 list of
         */
        @SerializedName("data")
        public List<CoursePackDataBean> data;

        /**
         * Emits the list together with currentPage so the caller can track paging. None of the
         * other page fields reach the result.
         */
        @Override
        public Single<Pair<List<CoursePackDataBean>, Integer>> parse() {

            if (result == 1) {

                if (data == null) {
                    data = new ArrayList<>();
                }

                return Single.just(new Pair<>(data, currentPage));

            } else {
                return Single.error(new Throwable("get course pack failed!"));
            }
        }
    }

    class GetMbTexts implements SingleParser<List<MbText>> {

        @SerializedName("result")
        public int result;

        @SerializedName("total")
        public int total;

        @SerializedName("titleid")
        public int titleId;

        @SerializedName("data")
        public List<MbText> data;

        /**
         * Succeeds on result 1 with a non-null list; any other code yields an error Throwable that
         * has no message.
         */
        @Override
        public Single<List<MbText>> parse() {
            if (result == 1) {

                if (data == null) {
                    data = new ArrayList<>();
                }

                return Single.just(data);
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    /**
     * course pack info
     */
    class GetCoursePackInfo implements SingleParser<CoursePackInfo> {

        @SerializedName("result")
        public int result;

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("condition")
        public String condition;

        @SerializedName("detail")
        public String detail;

        @SerializedName("qq")
        public String qq;

        @SerializedName("price")
        public String price;

        @SerializedName("realprice")
        public String realPrice;

        @SerializedName("desc")
        public String description;

        @SerializedName("viewCount")
        public int viewCount;

        /**
         * the amount of courseGroup
         */
        @SerializedName("btnum")
        public int courseGroupNumber;

        @SerializedName("ownerid")
        public String ownerId;

        @SerializedName("teacher")
        public Teacher teacher;

        @SerializedName("data")
        public List<CourseGroup> data;

        /**
         * On result 1, copies the pack's scalar fields into a CoursePackDesc, then wraps that with
         * the course groups and teacher into a CoursePackInfo. data and teacher are passed as
         * decoded, so either may be null.
         */
        @Override
        public Single<CoursePackInfo> parse() {

            if (result == 1) {

                CoursePackDesc coursePackDesc = new CoursePackDesc();
                coursePackDesc.qq = qq;
                coursePackDesc.ownerId = ownerId;
                coursePackDesc.condition = condition;
                coursePackDesc.price = price;
                coursePackDesc.name = name;
                coursePackDesc.detail = detail;
                coursePackDesc.viewCount = viewCount;
                coursePackDesc.id = id;
                coursePackDesc.realPrice = realPrice;
                coursePackDesc.description = description;

                CoursePackInfo coursePackInfo = new CoursePackInfo();
                coursePackInfo.courseGroups = data;
                coursePackInfo.teacher = teacher;
                coursePackInfo.description = coursePackDesc;

                return Single.just(coursePackInfo);
            } else {
                return Single.error(new Throwable());
            }
        }
    }
}
