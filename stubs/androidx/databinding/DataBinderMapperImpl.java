// Stand-in for the DataBinderMapperImpl that the data-binding compiler (not run here) writes for an app: maps the one data-bound layout, word_sign, to its binding.
package androidx.databinding;

import android.view.View;

import com.zaldenix.wordtest.R;
import com.zaldenix.wordtest.databinding.WordSignBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.word_sign && "layout/word_sign_0".equals(view.getTag())) {
            return new WordSignBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/word_sign_0".equals(tag) ? R.layout.word_sign : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == com.zaldenix.wordtest.BR.userinfo ? "userinfo" : null;
    }
}
