/*
 * Shows a course pack's introduction, its teacher's name, description and photo, and who the pack
 * suits. The pack id comes from the arguments built by buildArguments. The fragment listens on the
 * shared InfoBus only while its view exists. It fills its views when a sticky
 * DescriptionStuffLoadedEvent for its own pack arrives.
 */
package com.zaldenix.imooclib.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CoursePackDesc;
import com.zaldenix.imooclib.data.model.Teacher;
import com.zaldenix.module.commonvar.CommonVars;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DescriptionFragment extends Fragment {
    EventBus mInfoBus;
    private int mPackId;

    TextView mIntroductionTv;
    TextView mTeacherNameTv;
    TextView mTeacherDescriptionTv;
    TextView mSuitPeopleTv;
    ImageView mTeacherIv;

    /**
     * The "pack_id" key written here is the one read back in onCreate.
     */
    public static Bundle buildArguments(int packId) {
        Bundle args = new Bundle();
        args.putInt("pack_id", packId);
        return args;
    }

    public static DescriptionFragment newInstance(Bundle arguments) {
        DescriptionFragment fragment = new DescriptionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments mPackId stays 0, and only events whose packId is 0 would match.
            mPackId = arguments.getInt("pack_id");
        }

        mInfoBus = InfoBus.BUS;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_description, container, false);
        mIntroductionTv = view.findViewById(R.id.tv_courseContent_desc_content);
        mTeacherDescriptionTv = view.findViewById(R.id.tv_courseTeacher_desc);
        mTeacherNameTv = view.findViewById(R.id.tv_courseTeacher_name);
        mSuitPeopleTv = view.findViewById(R.id.tv_courseStudent_desc);
        mTeacherIv = view.findViewById(R.id.teaher_image2);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens after onCreateView has found the views, and a sticky event posted
        // earlier is delivered right here, so onEvent can write to them.
        mInfoBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInfoBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DescriptionStuffLoadedEvent event) {
        // Events for other packs are ignored and left sticky for the fragment showing that pack.
        if (event.packId == mPackId) {
            // Once the event is removed, a later registration, such as after the view is
            // recreated, gets no replay of it.
            mInfoBus.removeStickyEvent(event);

            Teacher teacher = event.teacher;
            CoursePackDesc description = event.description;

            mIntroductionTv.setText(description.detail);
            mTeacherNameTv.setText(teacher.name);
            mTeacherDescriptionTv.setText(teacher.description);
            mSuitPeopleTv.setText(description.condition);

            // The image path is joined onto a host built from CommonVars.domain; if loading fails
            // the placeholder drawable is shown, and the result is cropped to a circle.
            Glide.with(getContext())
                    .load("http://" + "static3." + CommonVars.domain + "/resource/teacher/" + teacher.image)
                    .error(R.drawable.imooc_icon_place_holder)
                    .circleCrop()
                    .into(mTeacherIv);
        }
    }

}
