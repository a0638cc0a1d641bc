/*
 * Binds a clickable view to a modal list popup. Clicking the view toggles the popup, and picking
 * an item dismisses it and passes the item's index to the Action. setLabels replaces the options,
 * translating labels that name string resources and sizing the popup to the longest one. It hides
 * the trigger view when the list is null or empty.
 */
package com.belvinia.ipos.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.belvinia.ipos.R;

import java.util.ArrayList;
import java.util.List;

public class Dropdown
{
    public interface Action
    {
        void onClick(int optionIndex);
    }

    private final Activity userActivity;
    private final View activateButton;
    private final TextView measuringView;
    private final Action onClickAction;

    private ArrayAdapter<String> adapter;
    private ListPopupWindow popupWindow;
    private List<String> currentLabels;

    public Dropdown(Activity userActivity, View triggerView, Action action)
    {
        this.userActivity = userActivity;
        activateButton = triggerView;
        onClickAction = action;

        adapter = null;
        popupWindow = null;
        currentLabels = null;

        // A detached view with the item layout, used only to measure the width of a label.
        measuringView = (TextView) userActivity.getLayoutInflater().inflate(R.layout.simple_dropdown_item, null);
        measuringView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener reads popupWindow only when clicked, which is after the code below has
        // created it.
        triggerView.setOnClickListener(v ->
        {
            if (popupWindow.isShowing())
            {
                popupWindow.dismiss();
                return;
            }

            popupWindow.show();
        });

        currentLabels = new ArrayList<>();
        adapter = new ArrayAdapter<>(userActivity, R.layout.simple_dropdown_item, currentLabels);
        popupWindow = new ListPopupWindow(userActivity);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(triggerView);
        popupWindow.setModal(true);
        // The popup is dismissed before the action runs, and which is the index into the current
        // labels.
        popupWindow.setOnItemClickListener((parent, view, which, id) ->
        {
            popupWindow.dismiss();
            onClickAction.onClick(which);
        });
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLabels(List<?> optionLabels)
    {
        if (optionLabels == null || optionLabels.isEmpty())
        {
            popupWindow.dismiss();
            activateButton.setVisibility(View.GONE);
            return;
        }

        List<String> labels = tryTranslate(optionLabels);
        // Identical labels skip the adapter reset and re-measure, but the trigger view is still
        // made visible below.
        if (!labels.equals(currentLabels))
        {
            adapter.clear();
            adapter.addAll(labels);
            adapter.notifyDataSetChanged();
            currentLabels = labels;

            measure();
        }

        if (activateButton.getVisibility() == View.GONE) activateButton.setVisibility(View.VISIBLE);
    }

    // Sizes the popup to the widest (longest) label
    private void measure()
    {
        if (currentLabels == null || currentLabels.isEmpty()) return;

        // Length counts characters, not drawn width; for labels "abc" and "ab" the first is
        // measured, and on a tie the earlier label is kept.
        String longest = currentLabels.get(0);
        for (int ptr = 1; ptr < currentLabels.size(); ptr++)
        {
            String option = currentLabels.get(ptr);
            if (option.length() > longest.length()) longest = option;
        }

        measuringView.setText(longest);
        // Zero measure specs are unspecified, which lets the view take the natural width of its
        // text.
        measuringView.measure(0, 0);
        popupWindow.setWidth(measuringView.getMeasuredWidth());
    }

    // Labels naming a string resource are replaced by that resource's text
    private List<String> tryTranslate(List<?> options)
    {
        int len = options == null ? 0 : options.size();

        if (len == 0) return new ArrayList<>();

        List<String> result = new ArrayList<>(len);
        Resources res = userActivity.getResources();
        String pkg = userActivity.getPackageName();

        for (int i = 0; i < len; i++)
        {
            CharSequence opt = options.get(i).toString();

            // getIdentifier returns 0 when no string resource has this name, and the label then
            // keeps its toString text.
            int resID = res.getIdentifier(opt.toString(), "string", pkg);
            if (resID != 0) opt = res.getString(resID);

            result.add(opt.toString());
        }

        return result;
    }
}
