/*
 * An expandable-list adapter over two string arrays loaded once in the constructor. Each question
 * is a group with exactly one child, the answer at the same index. Group and child views both come
 * from textView, which inflates its layout only when there is no view to reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltetra.csic.botanic.R;

/**
 * Frequently asked questions, each expanding into its answer (the faq_questions and faq_answers
 * arrays, matched by position).
 */
public final class FaqAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public final String[] questions;
    public final String[] answers;

    public FaqAdapter(Context context) {
        this.context = context;
        this.questions = context.getResources().getStringArray(R.array.faq_questions);
        // Both arrays must have the same length; expanding a question without a matching answer
        // throws ArrayIndexOutOfBoundsException.
        this.answers = context.getResources().getStringArray(R.array.faq_answers);
    }

    @Override
    public int getGroupCount() {
        return questions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because 0 is the only child.
        return answers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0, unique only within its group; hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(R.layout.row_section, questions[groupPosition], convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(R.layout.row_item, answers[groupPosition], convertView, parent);
    }

    public TextView textView(int layout, String text, View convertView, ViewGroup parent) {
        // Both layouts are cast to TextView, so each must have a TextView as its root view.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers cannot be selected; tapping a question still expands or collapses it.
        return false;
    }
}
