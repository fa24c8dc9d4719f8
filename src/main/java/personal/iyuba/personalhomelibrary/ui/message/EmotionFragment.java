/*
 * Shows one page of emoji icons in a grid and reports taps through OnItemClick. newInstance stores
 * the page number in the arguments. onCreateView inflates the layout and finds the grid.
 * onViewCreated then reads the page, loads that page's image array into a SimpleAdapter, and turns
 * a tapped cell into either the text "删除" or an emoji string taken from one value array shared by
 * all pages.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.iyuba.personalhomelibrary.utils.ResourcesUtil;
import personal.iyuba.presonalhomelibrary.R;

public class EmotionFragment extends Fragment {

    private GridView mGridView;
    /**
     * Receives tap results and may stay null, in which case every tap is ignored; set it with
     * setItemClick before the user can tap.
     */
    private OnItemClick itemClick;

    /**
     * 创建一个自定义的Fragment
     */
    public static EmotionFragment newInstance(int position) {
        EmotionFragment emotionFragment = new EmotionFragment();
//        传递参数
        Bundle bundle = new Bundle();
        // Read back in onViewCreated; a page outside 1 to 4 gets an empty grid and a null result
        // on tap.
        bundle.putInt("position", position);
        emotionFragment.setArguments(bundle);
        return emotionFragment;
    }

    /**
     * 设置点击回调监听
     */
    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion_personal, container, false);
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
//        接受参数
        int anInt = 0;
        // With no arguments the page stays 0, so no case below matches and the grid stays empty.
        if (getArguments() != null) {
            anInt = getArguments().getInt("position");
        }
//        获取数据
        List<Map<String, Object>> data = new ArrayList<>();
        switch (anInt) {
            case 1:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images1_personal));
                break;
            case 2:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images2_personal));
                break;
            case 3:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images3_personal));
                break;
            case 4:
                data = getData(ResourcesUtil.fromTypedArray(getContext(), R.array.emotion_images4_personal));
                break;
        }

        // Each row map holds its drawable id under "image", which SimpleAdapter binds to the
        // iv_icon image view of every cell.
        String[] from = {"image"};
        int[] to = {R.id.iv_icon};
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), data, R.layout.item_grid_emo_personal, from, to);
        mGridView.setAdapter(simpleAdapter);
        // anInt is reassigned above, so this effectively final copy is what the anonymous listener
        // can capture.
        int finalAnInt = anInt;
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
//                23为返回的删除按钮
                if (i == 23) {
                    // The delete cell sends the literal "删除" rather than a value from the emoji
                    // array.
                    if (itemClick != null) {
                        itemClick.onItemClick("删除");
                    }
                } else {
                    String result = null;
//                    获取选中的表情字符串
                    String[] emotion = getResources().getStringArray(R.array.emotion_values1_personal);
                    // The value array holds all pages in blocks of 23, so the offset is 23 times
                    // (page minus 1); for example, a tap at position 5 on page 2 reads emotion[23
                    // + 5], which is emotion[28].
                    switch (finalAnInt) {
                        case 1:
                            result = emotion[i];
                            break;
                        case 2:
                            result = emotion[23 + i];
                            break;
                        case 3:
                            result = emotion[46 + i];
                            break;
                        case 4:
                            result = emotion[69 + i];
                            break;
                    }
                    if (itemClick != null) {
                        itemClick.onItemClick(result);
                    }
                }
            }
        });
    }

    /**
     * Wraps each drawable id in its own map in array order, so grid position i lines up with value
     * index offset plus i; an empty array gives an empty list.
     */
    private List<Map<String, Object>> getData(int[] resId) {
        List<Map<String, Object>> listData = new ArrayList<>();
        Map<String, Object> map;
        for (int anInt : resId) {
            map = new HashMap<>();
            map.put("image", anInt);
            listData.add(map);
        }
        return listData;
    }

    /**
     * 设置回调方法，提供给外部进行调用
     */
    public interface OnItemClick {
        /**
         * Receives either "删除" for the delete cell or the chosen emoji string, which is null when
         * the page number was not 1 to 4.
         */
        void onItemClick(String content);
    }
}
