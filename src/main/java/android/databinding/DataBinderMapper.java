/*
 * Finds the generated binding class for a layout, either by layout resource id or by the
 * "layout/<name>_0" tag on a layout's root view. It also turns BR variable ids back into variable
 * names. getLayoutId and getDataBinder work as a pair: a tag gives an id, and the id gives the
 * binding. Unknown input gives 0 or null.
 */
package android.databinding;

import com.briraria.buy.R;
import com.briraria.buy.databinding.ListitemGoodFaqBinding;
import com.briraria.buy.databinding.ListitemTemplateDataBindBinding;

/**
 * The mapper that data binding 1.3.1 generates and DataBindingUtil calls: from a layout id or a
 * root tag to the binding class of that layout. It lists the bindings that are built.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Ids are compared in an if chain, and any layout not listed here falls through to null,
        // so the caller gets no binding for it.
        if (layoutId == R.layout.listitem_good_faq) {
            return ListitemGoodFaqBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.listitem_template_data_bind) {
            return ListitemTemplateDataBindBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // Returns null for every id, so no layout here is ever bound from several root views.
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/listitem_good_faq_0":
                return R.layout.listitem_good_faq;
            case "layout/listitem_template_data_bind_0":
                return R.layout.listitem_template_data_bind;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Bounds are checked first. Ids inside the array that were never assigned, such as 3,
        // still return null, while 17 gives "question" and 24 fails the bounds check.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /** The BR ids the bindings use: 1 activity, 2 answer, 5 goodFaqViewModel, 17 question, 23 viewModel. */
    private static class InnerBrLookup {
        static String[] sKeys = new String[24];

        static {
            sKeys[0] = "_all";
            sKeys[1] = "activity";
            sKeys[2] = "answer";
            sKeys[5] = "goodFaqViewModel";
            sKeys[17] = "question";
            sKeys[23] = "viewModel";
        }
    }
}
