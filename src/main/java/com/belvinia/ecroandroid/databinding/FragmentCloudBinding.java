/*
 * Gives typed access to the views of the fragment_cloud layout, which has 30 required descendant
 * views: ten EditText fields, twelve TextView labels, two Switches, three ConstraintLayout groups,
 * one LinearLayout, one Button and one ScrollView. Callers get an instance through inflate or
 * bind, and every route ends in bind. bind looks up each view by id, then passes all of them to
 * the private constructor in one step. If any lookup returns null, bind throws and no instance is
 * made. So a binding that exists always has every public field filled.
 */
package com.belvinia.ecroandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvinia.ecroandroid.R;

/**
 * Implements ViewBinding so callers can treat it like any other binding through getRoot. The class
 * is final and its only constructor is private, so bind is the single place where views are
 * checked before an instance is made.
 */
public final class FragmentCloudBinding implements ViewBinding {
    /**
     * The view that bind received. getRoot exposes it; no other member does.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The 30 public fields are assigned once in the constructor and never change. Each refers to a
     * view found under the root by bind, so none can be null once an instance exists.
     */
    @NonNull
    public final ConstraintLayout allFields;

    /**
     * EditText fields such as this one come paired with a TextView field of the same name plus a
     * Label suffix. The pairing exists only in the names; the code does not link the two views.
     */
    @NonNull
    public final EditText authorizationIp;

    @NonNull
    public final TextView authorizationIpLabel;

    @NonNull
    public final EditText authorizationPort;

    @NonNull
    public final TextView authorizationPortLabel;

    @NonNull
    public final EditText authorizationUrl;

    @NonNull
    public final TextView authorizationUrlLabel;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final EditText dataExchangeRepeatIntervalSec;

    @NonNull
    public final TextView dataExchangeRepeatIntervalSecLabel;

    /**
     * enableHttp and enablePtms are typed as android.widget.Switch. A view with that id in the
     * layout must be a Switch or a subclass of it, or the assignment in bind fails.
     */
    @NonNull
    public final Switch enableHttp;

    @NonNull
    public final Switch enablePtms;

    @NonNull
    public final EditText httpClientDataExchangeRepeatIntervalSec;

    @NonNull
    public final TextView httpClientDataExchangeRepeatIntervalSecLabel;

    /**
     * The three ConstraintLayout groups, allFields, httpFields and ptmsFields, are ordinary
     * descendants found by id. None of them is the root itself.
     */
    @NonNull
    public final ConstraintLayout httpFields;

    @NonNull
    public final TextView httpSettingsLabel;

    @NonNull
    public final EditText port1;

    @NonNull
    public final TextView port1Label;

    @NonNull
    public final EditText port2;

    @NonNull
    public final TextView port2Label;

    @NonNull
    public final ConstraintLayout ptmsFields;

    @NonNull
    public final TextView ptmsSettingsLabel;

    @NonNull
    public final Button saveSettings;

    @NonNull
    public final ScrollView scrollView2;

    @NonNull
    public final EditText url1;

    @NonNull
    public final TextView url1Label;

    @NonNull
    public final EditText url2;

    @NonNull
    public final TextView url2Label;

    @NonNull
    public final EditText urlStr;

    @NonNull
    public final TextView urlstrLabel;

    /**
     * Stores the references without checking them. It relies on bind having already rejected
     * nulls, so it must not be called with views from any other source.
     */
    private FragmentCloudBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout allFields, @NonNull EditText authorizationIp,
            @NonNull TextView authorizationIpLabel, @NonNull EditText authorizationPort,
            @NonNull TextView authorizationPortLabel, @NonNull EditText authorizationUrl,
            @NonNull TextView authorizationUrlLabel, @NonNull LinearLayout bottomContainer,
            @NonNull EditText dataExchangeRepeatIntervalSec,
            @NonNull TextView dataExchangeRepeatIntervalSecLabel, @NonNull Switch enableHttp,
            @NonNull Switch enablePtms,
            @NonNull EditText httpClientDataExchangeRepeatIntervalSec,
            @NonNull TextView httpClientDataExchangeRepeatIntervalSecLabel,
            @NonNull ConstraintLayout httpFields, @NonNull TextView httpSettingsLabel,
            @NonNull EditText port1, @NonNull TextView port1Label, @NonNull EditText port2,
            @NonNull TextView port2Label, @NonNull ConstraintLayout ptmsFields,
            @NonNull TextView ptmsSettingsLabel, @NonNull Button saveSettings,
            @NonNull ScrollView scrollView2, @NonNull EditText url1, @NonNull TextView url1Label,
            @NonNull EditText url2, @NonNull TextView url2Label, @NonNull EditText urlStr,
            @NonNull TextView urlstrLabel) {
        this.rootView = rootView;
        this.allFields = allFields;
        this.authorizationIp = authorizationIp;
        this.authorizationIpLabel = authorizationIpLabel;
        this.authorizationPort = authorizationPort;
        this.authorizationPortLabel = authorizationPortLabel;
        this.authorizationUrl = authorizationUrl;
        this.authorizationUrlLabel = authorizationUrlLabel;
        this.bottomContainer = bottomContainer;
        this.dataExchangeRepeatIntervalSec = dataExchangeRepeatIntervalSec;
        this.dataExchangeRepeatIntervalSecLabel = dataExchangeRepeatIntervalSecLabel;
        this.enableHttp = enableHttp;
        this.enablePtms = enablePtms;
        this.httpClientDataExchangeRepeatIntervalSec = httpClientDataExchangeRepeatIntervalSec;
        this.httpClientDataExchangeRepeatIntervalSecLabel = httpClientDataExchangeRepeatIntervalSecLabel;
        this.httpFields = httpFields;
        this.httpSettingsLabel = httpSettingsLabel;
        this.port1 = port1;
        this.port1Label = port1Label;
        this.port2 = port2;
        this.port2Label = port2Label;
        this.ptmsFields = ptmsFields;
        this.ptmsSettingsLabel = ptmsSettingsLabel;
        this.saveSettings = saveSettings;
        this.scrollView2 = scrollView2;
        this.url1 = url1;
        this.url1Label = url1Label;
        this.url2 = url2;
        this.url2Label = url2Label;
        this.urlStr = urlStr;
        this.urlstrLabel = urlstrLabel;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout. It returns the same object bind
     * received, which the cast at the end of bind has already confirmed.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a container. The caller
     * must add getRoot() to a parent itself.
     */
    @NonNull
    public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false.
     */
    @NonNull
    public static FragmentCloudBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching, even when the caller wants it. With attach set to
        // true, LayoutInflater returns the parent instead of the inflated root, and bind needs the
        // layout root. The parent is still passed so the root gets layout params suited to it.
        View root = inflater.inflate(R.layout.fragment_cloud, parent, false);
        // When attachToParent is true and parent is null, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree that holds the required ids, whether it came from inflate or was
     * inflated elsewhere. It throws instead of returning null.
     */
    @NonNull
    public static FragmentCloudBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it is still in scope after a break. At that point
        // it holds the id of the lookup that failed.
        int id;
        // Every break leaves this block and skips the return, so control reaches the throw at the
        // end. Only a run with no missing view reaches the constructor.
        missingId: {
            // The lookups run in a fixed order and stop at the first miss. If both all_fields and
            // save_settings are absent, only all_fields is reported.
            id = R.id.all_fields;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns null when rootView is not a ViewGroup. The result is
            // cast to the declared type on assignment. A view of the wrong type with this id
            // throws ClassCastException rather than taking the break.
            ConstraintLayout allFields = ViewBindings.findChildViewById(rootView, id);
            if (allFields == null) {
                break missingId;
            }

            id = R.id.authorizationIp;
            EditText authorizationIp = ViewBindings.findChildViewById(rootView, id);
            if (authorizationIp == null) {
                break missingId;
            }

            id = R.id.authorizationIp_label;
            TextView authorizationIpLabel = ViewBindings.findChildViewById(rootView, id);
            if (authorizationIpLabel == null) {
                break missingId;
            }

            id = R.id.authorizationPort;
            EditText authorizationPort = ViewBindings.findChildViewById(rootView, id);
            if (authorizationPort == null) {
                break missingId;
            }

            id = R.id.authorizationPort_label;
            TextView authorizationPortLabel = ViewBindings.findChildViewById(rootView, id);
            if (authorizationPortLabel == null) {
                break missingId;
            }

            id = R.id.authorizationUrl;
            EditText authorizationUrl = ViewBindings.findChildViewById(rootView, id);
            if (authorizationUrl == null) {
                break missingId;
            }

            id = R.id.authorizationUrl_label;
            TextView authorizationUrlLabel = ViewBindings.findChildViewById(rootView, id);
            if (authorizationUrlLabel == null) {
                break missingId;
            }

            id = R.id.bottomContainer;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.dataExchangeRepeatIntervalSec;
            EditText dataExchangeRepeatIntervalSec = ViewBindings.findChildViewById(rootView, id);
            if (dataExchangeRepeatIntervalSec == null) {
                break missingId;
            }

            id = R.id.dataExchangeRepeatIntervalSec_label;
            TextView dataExchangeRepeatIntervalSecLabel = ViewBindings.findChildViewById(rootView, id);
            if (dataExchangeRepeatIntervalSecLabel == null) {
                break missingId;
            }

            // Same pattern as above. Here the found view must be a Switch, so a different widget
            // with this id fails on the cast rather than on the null check.
            id = R.id.enable_http;
            Switch enableHttp = ViewBindings.findChildViewById(rootView, id);
            if (enableHttp == null) {
                break missingId;
            }

            id = R.id.enable_ptms;
            Switch enablePtms = ViewBindings.findChildViewById(rootView, id);
            if (enablePtms == null) {
                break missingId;
            }

            id = R.id.httpClientDataExchangeRepeatIntervalSec;
            EditText httpClientDataExchangeRepeatIntervalSec = ViewBindings.findChildViewById(rootView, id);
            if (httpClientDataExchangeRepeatIntervalSec == null) {
                break missingId;
            }

            id = R.id.httpClientDataExchangeRepeatIntervalSec_label;
            TextView httpClientDataExchangeRepeatIntervalSecLabel = ViewBindings.findChildViewById(rootView, id);
            if (httpClientDataExchangeRepeatIntervalSecLabel == null) {
                break missingId;
            }

            id = R.id.http_fields;
            ConstraintLayout httpFields = ViewBindings.findChildViewById(rootView, id);
            if (httpFields == null) {
                break missingId;
            }

            id = R.id.http_settings_label;
            TextView httpSettingsLabel = ViewBindings.findChildViewById(rootView, id);
            if (httpSettingsLabel == null) {
                break missingId;
            }

            id = R.id.port1;
            EditText port1 = ViewBindings.findChildViewById(rootView, id);
            if (port1 == null) {
                break missingId;
            }

            id = R.id.port1_label;
            TextView port1Label = ViewBindings.findChildViewById(rootView, id);
            if (port1Label == null) {
                break missingId;
            }

            id = R.id.port2;
            EditText port2 = ViewBindings.findChildViewById(rootView, id);
            if (port2 == null) {
                break missingId;
            }

            id = R.id.port2_label;
            TextView port2Label = ViewBindings.findChildViewById(rootView, id);
            if (port2Label == null) {
                break missingId;
            }

            id = R.id.ptms_fields;
            ConstraintLayout ptmsFields = ViewBindings.findChildViewById(rootView, id);
            if (ptmsFields == null) {
                break missingId;
            }

            id = R.id.ptms_settings_label;
            TextView ptmsSettingsLabel = ViewBindings.findChildViewById(rootView, id);
            if (ptmsSettingsLabel == null) {
                break missingId;
            }

            // The Button lookup follows the same rule. Each id must appear once in the layout,
            // under the root.
            id = R.id.save_settings;
            Button saveSettings = ViewBindings.findChildViewById(rootView, id);
            if (saveSettings == null) {
                break missingId;
            }

            // The ScrollView is looked up like any other descendant. The views inside it are still
            // found directly from rootView, because the search covers the whole subtree.
            id = R.id.scrollView2;
            ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
            if (scrollView2 == null) {
                break missingId;
            }

            id = R.id.url1;
            EditText url1 = ViewBindings.findChildViewById(rootView, id);
            if (url1 == null) {
                break missingId;
            }

            id = R.id.url1_label;
            TextView url1Label = ViewBindings.findChildViewById(rootView, id);
            if (url1Label == null) {
                break missingId;
            }

            id = R.id.url2;
            EditText url2 = ViewBindings.findChildViewById(rootView, id);
            if (url2 == null) {
                break missingId;
            }

            id = R.id.url2_label;
            TextView url2Label = ViewBindings.findChildViewById(rootView, id);
            if (url2Label == null) {
                break missingId;
            }

            // The EditText id is urlStr, while its label's id below is urlstr_label, all in lower
            // case. Each lookup must match the layout's spelling exactly.
            id = R.id.urlStr;
            EditText urlStr = ViewBindings.findChildViewById(rootView, id);
            if (urlStr == null) {
                break missingId;
            }

            id = R.id.urlstr_label;
            TextView urlstrLabel = ViewBindings.findChildViewById(rootView, id);
            if (urlstrLabel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all 30 lookups succeed. A root of
            // another type passes every check above and then fails here with ClassCastException,
            // not with the NullPointerException below.
            return new FragmentCloudBinding((ConstraintLayout) rootView, allFields,
                    authorizationIp, authorizationIpLabel, authorizationPort,
                    authorizationPortLabel, authorizationUrl, authorizationUrlLabel, bottomContainer,
                    dataExchangeRepeatIntervalSec, dataExchangeRepeatIntervalSecLabel, enableHttp,
                    enablePtms, httpClientDataExchangeRepeatIntervalSec,
                    httpClientDataExchangeRepeatIntervalSecLabel, httpFields, httpSettingsLabel,
                    port1, port1Label, port2, port2Label, ptmsFields, ptmsSettingsLabel,
                    saveSettings, scrollView2, url1, url1Label, url2, url2Label, urlStr,
                    urlstrLabel);
        }
        // getResourceName yields "package:type/entry", e.g. the message ends in
        // "com.belvinia.ecroandroid:id/all_fields" when the first lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the full resource name of the first missing id. The layout and
        // this class must list the same ids, or every bind of that layout fails.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
