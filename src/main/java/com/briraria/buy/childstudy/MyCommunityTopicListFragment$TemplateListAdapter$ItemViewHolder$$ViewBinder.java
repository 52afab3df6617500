/*
 * Fills the tvTopic and tvContent fields of a broadcast row holder from the row view, and clears
 * them again on unbind. bind looks up each id as a required view and casts it to the field's type,
 * so a row layout without either id fails when bind runs.
 */
package com.briraria.buy.childstudy;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MyCommunityTopicListFragment$TemplateListAdapter$ItemViewHolder$$ViewBinder<T extends MyCommunityTopicListFragment.TemplateListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tvTopic, "field 'tvTopic'");
        target.tvTopic = finder.castView(view, R.id.tvTopic, "field 'tvTopic'");
        view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        target.tvTopic = null;
        target.tvContent = null;
    }
}
