/*
 * Builds one shared dialog layout into several modes. Each static factory inflates the layout,
 * shows one section and stores the new dialog in the static instance. The builder methods then
 * fill in the title, message, buttons, custom views or device list and return that same instance,
 * so calls chain right after a factory. Button clicks go through EnterClickListener and
 * CancelClickListener, which ask a DialogClickCallback whether to keep the dialog open.
 */
package tv.dorvafen.settings.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.dorvafen.client.R;
import tv.dorvafen.flint.FlintDevice;

public class CustomDialog extends Dialog {

	/**
	 * Every factory call sets this, and the builder methods look up their views through it, so
	 * they reach the dialog built by the latest factory.
	 */
	static CustomDialog instance = null;
	private ViewGroup.LayoutParams layoutParams;
	private Button enterButton;
	private Button cancelButton;
	/**
	 * This field is static and only createListDialog sets it, so setDevices needs that factory to
	 * have run first.
	 */
	private static ListView listView;
	private Context context;

	/**
	 * DeviceListAdapter asks this helper whether a device is connected and playing.
	 */
	FlingHelper controller;

	protected CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The width is six sevenths of the screen, with the integer division done first: a
		// 1920-pixel screen gives 1920 / 7 = 274, and 274 times 6 = 1644 pixels. The height wraps
		// the content.
		layoutParams = new ViewGroup.LayoutParams(
				(FormatUtils.getScreenWidth(context) / 7 * 6), ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(LayoutInflater.from(context).inflate(
				R.layout.custom_dialog, null), layoutParams);
		this.getWindow().getAttributes().gravity=Gravity.CENTER;
		controller = FlingHelper.getInstance(context);
	}

    /**
     * Same sizing and centering as the first constructor, but it inflates layoutId instead of the
     * shared custom_dialog layout.
     */
    protected CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(
                (FormatUtils.getScreenWidth(context) / 7 * 6), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(LayoutInflater.from(context).inflate(
                layoutId, null), layoutParams);
        this.getWindow().getAttributes().gravity= Gravity.CENTER;
        controller = FlingHelper.getInstance(context);
    }

	/**
	 * create progress dialog
	 */
	public static CustomDialog createProgressDialog(Context mContext,
			DialogInterface.OnKeyListener keyListener) {

		// Outside touches do not cancel a progress dialog, and key events such as back go to
		// keyListener first.
		instance = new CustomDialog(mContext, R.style.CustomDialogStyle);
		instance.setCanceledOnTouchOutside(false);
		instance.setOnKeyListener(keyListener);

		instance.findViewById(R.id.custom_dialog_progress_mode_layout)
				.setVisibility(View.VISIBLE);

		return instance;

	}

	/**
	 * create cancel dialog
	 */
	public static CustomDialog createCancelDialog(Context mContext,View.OnClickListener listener) {

		instance = new CustomDialog(mContext, R.style.CustomDialogStyle);

		instance.findViewById(R.id.custom_dialog_cancle_mode_layout)
				.setVisibility(View.VISIBLE);

		// The button runs only the caller's listener; nothing here dismisses the dialog on that
		// click.
		instance.findViewById(R.id.custom_dialog_cancel_mode_cancel_btn).setOnClickListener(listener);
		instance.getWindow().getAttributes().gravity=Gravity.CENTER;

		return instance;

	}

	/**
	 * create List Dialog
	 */
	public static CustomDialog createListDialog(Context mContext,AdapterView.OnItemClickListener onItemClickListener) {

		instance = new CustomDialog(mContext, R.style.CustomDialogStyle);

		instance.findViewById(R.id.custom_dialog_list_mode_layout)
				.setVisibility(View.VISIBLE);

		listView = (ListView) instance
				.findViewById(R.id.custom_dialog_list_view);

		listView.setOnItemClickListener(onItemClickListener);

		instance.getWindow().getAttributes().gravity=Gravity.CENTER;
		
		return instance;

	}

	/**
	 * create Message Dialog
	 */
	public static CustomDialog createMessageDialog(Context mContext) {

		instance = new CustomDialog(mContext, R.style.CustomDialogStyle);
		instance.setCanceledOnTouchOutside(false);
		// Shows the message section and hides its cancel button; setNegativeButton makes that
		// button visible again.
		instance.findViewById(R.id.custom_dialog_message_layout).setVisibility(
				View.VISIBLE);
		instance.findViewById(R.id.custom_dialog_cancel_btn).setVisibility(
				View.GONE);

		return instance;

	}

	/**
	 * create a Simple Dailog
	 */
	public static CustomDialog createSimpleDialog(Context mContext) {

		instance = new CustomDialog(mContext, R.style.CustomDialogStyle);
		instance.getWindow().getAttributes().gravity=Gravity.CENTER;
		return instance;

	}

    /**
     * create a white Dailog
     */
    public static CustomDialog createWhiteDialog(Context mContext) {

        instance = new CustomDialog(mContext, R.style.CustomWhiteDialogStyle, R.layout.white_custom_dialog);
        instance.getWindow().getAttributes().gravity= Gravity.CENTER;
        return instance;

    }

	/**
	 * add a custom view
	 */
	public CustomDialog addCustomView(View customView) {

		// The custom view is appended, so calling this twice stacks both views in the layout.
		LinearLayout layout = (LinearLayout) instance
				.findViewById(R.id.custom_dialog_custom_view_layout);

		layout.setVisibility(View.VISIBLE);

		layout.addView(customView);

		return instance;

	}

	/**
	 * 设置确定按钮的信息
	 * 
	 * @param text
	 *            text
	 */
	public CustomDialog setPositiveButton(String text,
			final DialogClickCallback callback) {

		// Shows the shared button bar the first time either button is set.
		if (instance.findViewById(R.id.custom_dialog_button_layout)
				.getVisibility() == View.GONE) {

			instance.findViewById(R.id.custom_dialog_button_layout)
					.setVisibility(View.VISIBLE);

		}

		enterButton = (Button) instance
				.findViewById(R.id.custom_dialog_enter_btn);
		enterButton.setVisibility(View.VISIBLE);

		// With a null callback, this call attaches no listener.
		if (null != callback) {
			enterButton.setOnClickListener(new EnterClickListener(this, callback));
		}
		// A null text keeps the label from the layout.
		if (null != text) {
			enterButton.setText(text);
		}
		return instance;
	}

	/**
	 * 设置取消按钮的信息
	 * 
	 * @param text
	 *            text
	 */
	public CustomDialog setNegativeButton(String text,
			final DialogClickCallback callback) {

		if (instance.findViewById(R.id.custom_dialog_button_layout)
				.getVisibility() == View.GONE) {

			instance.findViewById(R.id.custom_dialog_button_layout)
					.setVisibility(View.VISIBLE);

		}

		// 设置取消按钮
		cancelButton = (Button) instance
				.findViewById(R.id.custom_dialog_cancel_btn);
		cancelButton.setVisibility(View.VISIBLE);
		// Unlike the positive button, this listener is attached even for a null callback, so a
		// click then simply dismisses the dialog.
		cancelButton.setOnClickListener(new CancelClickListener(this, callback));

		if (null != text) {
			cancelButton.setText(text);
		}
		return instance;
	}

	/**
	 * 设置标题
	 * 
	 * @param t
	 */
	public CustomDialog setTitle(String t) {
		TextView title = (TextView) instance
				.findViewById(R.id.custom_dialog_title);

		// If the layout has no title view, this does nothing instead of failing.
		if (null != title) {
			title.setText(t);
		}
		return instance;
	}

	/**
	 * 设置进度条的提示信息
	 * 
	 * @param message
	 */
	public CustomDialog setProgressMessage(String message) {
		TextView pMessage = (TextView) instance
				.findViewById(R.id.custom_dialog_progress_message);

		if (null != pMessage) {
			pMessage.setText(message);
		}
		return instance;
	}

	/**
	 * 设置信息对话框的内容
	 */
	public CustomDialog setMessage(String content) {

		// Makes the message section visible, so any mode can carry a message.
		instance.findViewById(R.id.custom_dialog_message_layout)
				.setVisibility(View.VISIBLE);

		TextView m = (TextView) instance
				.findViewById(R.id.custom_dialog_message);

		if (null != m) {
			m.setText(content);
		}

		return instance;
	}

	/**
	 * Set devices
	 *
	 * @param devices
	 */
	public CustomDialog setDevices(ArrayList<FlintDevice> devices) {

		// Binds a new adapter on each call; the adapter keeps this dialog so it can read
		// controller when drawing rows.
		listView.setAdapter(new DeviceListAdapter(this, context, devices));

		return instance;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (null == instance) {
			return;
		}

	}

}
