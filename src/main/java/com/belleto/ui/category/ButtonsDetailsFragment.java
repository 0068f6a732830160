/*
 * Shows one button's details. The fragment reads a button id from its arguments, hands itself and
 * that id to the injected presenter, and fills its bound views when showButtonDetails is called
 * with payment info and a button item. The presenter is set in onCreate, used in onViewCreated and
 * onResume, and released in onDestroy. The back and edit clicks are gated by isInteractive, and
 * edit passes the presenter's current id and virtual flag to EditButtonFragment.
 */
package com.belleto.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belleto.R;

import base.BaseFragment;
import views.ButtonsDetailsView;
import presenters.ButtonsDetailsPresenter;
import models.PaymentInfo;
import models.ButtonItem;
import utils.DateFormatter;
import resources.ContextColors;
import images.ImageRequestOptions;

public class ButtonsDetailsFragment extends BaseFragment implements ButtonsDetailsView {

    /**
     * Argument key written by newInstance and read in onViewCreated, so both sides must use this
     * same constant.
     */
    private static final String KEY_BUTTON_ID = "KEY_BUTTON_ID";

    /**
     * Set by the getComponent() injection call in onCreate. onViewCreated and onResume use it
     * without a null check, so injection must happen first.
     */
    ButtonsDetailsPresenter presenter;

    @BindView(R.id.security_departures_count_text)
    TextView mSecurityDeparturesCount;

    @BindView(R.id.button_type)
    TextView mButtonType;

    @BindView(R.id.device_name_layout)
    LinearLayout mDeviceNameLayout;

    @BindView(R.id.device_name)
    TextView mDeviceName;

    @BindView(R.id.button_info_layout)
    LinearLayout mButtonInfoLayout;

    @BindView(R.id.button_info)
    TextView mButtonInfo;

    @BindView(R.id.avatar)
    ImageView mAvatar;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.icon_status)
    ImageView mStatusIcon;

    @BindView(R.id.status)
    TextView mStatus;

    @BindView(R.id.status_layout)
    LinearLayout mStatusLayout;

    @BindView(R.id.battery_layout)
    LinearLayout mBatteryLayout;

    @BindView(R.id.battery)
    TextView mBattery;

    @BindView(R.id.changed_tarif_layout)
    LinearLayout mChangedTarifLayout;

    @BindView(R.id.changed_tarif)
    TextView mChangedTarif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().injectButtonsDetailsFragment(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before injection has filled the field.
        // Release runs before the base class tears down.
        if (presenter != null) {
            presenter.release();
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_button_details, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onViewResumed();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Views are bound before the presenter receives this fragment, so the fields are already
        // set when any view callback can run.
        ButterKnife.bind(this, v);

        // Falls back to -1 when there are no arguments or the key is absent, so the presenter gets
        // -1 rather than a crash.
        int buttonId = getArguments() != null ? getArguments().getInt(KEY_BUTTON_ID, -1) : -1;

        presenter.loadButton(this, buttonId);

        presenter.trackScreen(getActivity(), "ButtonsDetailsFragment");
    }

    @OnClick(R.id.back)
    public void onBackClick() {
        // Back is ignored unless the fragment is interactive and canGoBack allows it. With no
        // navigationCallback the click also does nothing.
        if (!isInteractive() || !canGoBack()) {
            return;
        }

        if (navigationCallback != null) {
            navigationCallback.navigateBack();
        }
    }

    @OnClick(R.id.edit)
    public void onEditClicked() {
        if (!isInteractive()) {
            return;
        }

        openFragment(EditButtonFragment.newInstance(presenter.getButtonId(), presenter.isVirtual()));
    }

    /**
     * The id is kept in the arguments bundle, which Android restores when it recreates the
     * fragment, rather than in a field.
     */
    public static ButtonsDetailsFragment newInstance(int id) {
        Bundle b = new Bundle();
        b.putInt(KEY_BUTTON_ID, id);
        ButtonsDetailsFragment fragment = new ButtonsDetailsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getFragmentTag() {
        return ButtonsDetailsFragment.class.getSimpleName();
    }

    @Override
    public void showButtonDetails(PaymentInfo paymentInfo, ButtonItem buttonItem) {
        // IllegalFormatException from String.format is a subclass of IllegalArgumentException, so
        // a bad format is caught here. Any caught exception skips all the view updates after the
        // throwing line.
        try {
            boolean active = false;
            // changed tariff
            boolean changedTariff = paymentInfo.isTariffChanged();
            // The tariff banner is handled before the null check on buttonItem, so it still
            // updates when no button is given.
            mChangedTarifLayout.setVisibility(changedTariff ? View.VISIBLE : View.GONE);

            if (changedTariff) {
                // The format receives three values in order: the new tariff name (empty when
                // null), the change date and the change end date, each date formatted through
                // DateFormatter.
                mChangedTarif.setText(String.format(getContext().getString(R.string.TITLE_TARIF_WILL_BE_CHANGED),
                        paymentInfo.newTariffName != null ? paymentInfo.newTariffName : "",
                        DateFormatter.format(getContext(), paymentInfo.changeDate),
                        DateFormatter.format(getContext(), paymentInfo.changeEndDate)));
            }

            // With no button item, every view below keeps whatever it showed before.
            if (buttonItem == null) {
                return;
            }
            active = buttonItem.active;
            // a physical button counts as active while its battery level is above zero
            if (!buttonItem.virtual) {
                // For physical buttons the battery test replaces the item's active flag. Level 40
                // gives active and level 0 gives inactive, whatever buttonItem.active says.
                active = buttonItem.batteryLevel != 0;
            }

            mBatteryLayout.setVisibility(buttonItem.virtual ? View.GONE : View.VISIBLE);
            // The battery text is set even for virtual buttons, whose battery row is hidden. A
            // level of 75 shows as "75%".
            mBattery.setText(buttonItem.batteryLevel + "%");
            // Concatenating with an empty string turns the count into its decimal text, so 3
            // becomes "3".
            mSecurityDeparturesCount.setText(paymentInfo.securityDeparturesCount + "");
            mButtonType.setText(getContext().getString(buttonItem.virtual ? R.string.TEXT_BUTTON_TYPE_VIRTUAL : R.string.TEXT_BUTTON_TYPE_PHYSICAL));
            mDeviceName.setText(buttonItem.deviceName);
            mButtonInfo.setText(buttonItem.info);
            mName.setText(buttonItem.name);
            mStatus.setText(getString(active ? R.string.TEXT_STATUS_ACTIVE : R.string.TEXT_STATUS_INACTIVE));
            // Text colour and icon tint are white in both states; only the status string and the
            // drawable change with active.
            mStatus.setTextColor(getResources().getColor(R.color.white));
            mStatusIcon.setBackground(getResources().getDrawable(active ? R.drawable.check : R.drawable.ic_close));
            mStatusIcon.setBackgroundTintList(ContextColors.getTintList(getContext(), R.color.white));
            // The row is hidden when the name is null or empty, so a blank label never shows. The
            // button info row below follows the same rule.
            mDeviceNameLayout.setVisibility((buttonItem.deviceName != null && buttonItem.deviceName.length() > 0) ?
                    View.VISIBLE : View.GONE);
            mButtonInfoLayout.setVisibility((buttonItem.info != null && buttonItem.info.length() > 0) ?
                    View.VISIBLE : View.GONE);

            ImageRequestOptions requestOptions = new ImageRequestOptions();
            // Glide loads avatarUrl into mAvatar asynchronously, using the options built just
            // above.
            Glide.with(getContext())
                    .load(buttonItem.avatarUrl)
                    .apply(requestOptions)
                    .into(mAvatar);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

}
