/*
 * Binds MessageItem rows to a list view, using one of two layouts of the same row chosen by the
 * message type. Recycled rows reuse a MessageViewHolder kept in the view's tag. Portraits missing
 * from ImageLoader are requested through the application's question-reply handler.
 * MessageImageHandler is registered with MessageCenter for the download results.
 */
package com.fensanex.xxq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.item.MessageItem;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context context;

	private List items;
	private LayoutInflater inflater;
	/**
	 * Created with the adapter and registered with MessageCenter whenever a portrait must be
	 * downloaded.
	 */
	private Handler handler = new MessageImageHandler(this);

	public MessageAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	private void loadPortrait(ImageView view, String url, ImageType type) {
		Bitmap bmp = ImageLoader.getInstance(context).getBitmap(url, ImageType.ImagePortrait);
		if (bmp == null) {
			// the default head until the download lands, not a recycled row's portrait
			view.setBackgroundResource(R.drawable.userhead_default_in_listview);
			MessageCenter.getInstance().register(MessageType.MsgImageDownloadResult.name(), handler);
			MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult.name(), handler);
			XxqApplication.getInstance().getQuestionReplyHandler()
					.downloadImage(url, ImageType.ImagePortrait);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
		}
	}

	/**
	 * Replaces the list and notifies at once, so callers need no extra refresh call; a null list
	 * shows no rows.
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// Equals items.size() for a non-null list; null yields 0.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return items != null ? position : 0;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MessageItem item = (MessageItem) items.get(position);
		MessageViewHolder holder;
		// No recycled row: inflate msg_item and cache its child views in the holder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_item, null);
			holder = new MessageViewHolder();
			holder.portrait = (ImageView) convertView.findViewById(R.id.user_head);
			holder.name = (TextView) convertView.findViewById(R.id.msg_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.msg_item_tiem);
			holder.question = (TextView) convertView.findViewById(R.id.msg_item_question);
			holder.content = (TextView) convertView.findViewById(R.id.msg_item_content);
			holder.problem = (TextView) convertView.findViewById(R.id.msg_item_problem);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Message types shown with a sender name and question
		switch (item.getType()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
			case 9: {
				// Color and problem visibility are set on every bind because a recycled row may
				// last have been bound by the other branch.
				holder.name.setTextColor(context.getResources().getColor(R.color.name_default));
				holder.problem.setVisibility(View.VISIBLE);

				holder.question.setText(item.getTitle());
				holder.time.setText(ImageUtils.formatDateTime(item.getTime()));
				holder.content.setText(item.getContent());

				// 加载头像
				if (TextUtils.isEmpty(item.getPortraitUrl())) {
					holder.portrait.setBackgroundResource(R.drawable.userhead_default_in_listview);
				} else {
					loadPortrait(holder.portrait, item.getPortraitUrl(), ImageType.ImagePortrait);
				}
				holder.name.setText(item.getName());
			}
				break;
			default:
				// Default rows hide the problem view with GONE, show the title in the name slot
				// and the content in the question slot, and use the name_text color.
				holder.problem.setVisibility(View.GONE);
				holder.name.setText(item.getTitle());
				holder.question.setText(item.getContent());
				// 加载头像
				if (TextUtils.isEmpty(item.getPortraitUrl())) {
					holder.portrait.setBackgroundResource(R.drawable.userhead_default_in_listview);
				} else {
					loadPortrait(holder.portrait, item.getPortraitUrl(), ImageType.ImagePortrait);
				}

				holder.name.setTextColor(context.getResources().getColor(R.color.name_text));
				holder.time.setText(ImageUtils.formatDateTime(item.getTime()));
				break;
		}

		// The keyed tag carries the bound item, while the plain tag keeps the holder.
		convertView.setTag(R.layout.msg_item, item);
		return convertView;
	}

}
