/*
 * Binds MyQuestion entries to a list view, each row showing optional text, an optional image
 * badge, a time, a name and a portrait. Recycled rows reuse a ProfileViewHolder kept in the view's
 * tag. Clicking the badge goes through ImageClickListener, which reads the item from the badge's
 * tag and uses this adapter's context. Portraits missing from ImageLoader are downloaded, and
 * MyQuestionHandler refreshes the list when a result arrives.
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
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.util.List;

public class MyQuestionAdapter extends BaseAdapter{
	private List items;
	private LayoutInflater inflater;
	private Handler handler = new MyQuestionHandler(this);
	/**
	 * Package-private so ImageClickListener can open its ImageViewer with this context.
	 */
	Context context;

	public MyQuestionAdapter(Context context, List items) {
		// If LayoutInflater.from throws, the message is printed to standard output and items and
		// context stay null.
		try {
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.context = context;
		} catch (Exception e) {
			System.out.println("MyQuestionAdapter excep-->" + e.getMessage());
		}
	}

	private void loadPortrait(ImageView view, String url, ImageType type) {
		Bitmap bmp = ImageLoader.getInstance(context).getBitmap(url, ImageType.ImagePortrait);
		if (bmp == null) {
			// the default head until the download lands, not a recycled row's portrait
			view.setBackgroundResource(R.drawable.user_head_default);
			MessageCenter.getInstance().register(MessageType.MsgImageDownloadResult.name(), handler);
			MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult.name(), handler);
			XxqApplication.getInstance().getQuestionReplyHandler()
					.downloadImage(url, ImageType.ImagePortrait);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp));
		}
	}

	/**
	 * A null list is ignored and the current rows are kept; otherwise the list is swapped and
	 * redrawn.
	 */
	public void setItems(List items) {
		if (items != null) {
			this.items = items;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return items != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MyQuestion item = (MyQuestion) items.get(position);
		ProfileViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myquestion_item, null);
			holder = new ProfileViewHolder();
			holder.contentText = (TextView) convertView.findViewById(R.id.myquestion_item_content);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.myquestion_item_head_img);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.myquestion_item_content_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.myquestion_item_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.myquestion_item_tiem);
			convertView.setTag(holder);
		} else {
			holder = (ProfileViewHolder) convertView.getTag();
		}

		// Setup contents
		if(item.getContent()!=null && item.getContent().length()>0){
			holder.contentText.setText(item.getContent());
			holder.contentText.setVisibility(View.VISIBLE);
		}else{
			holder.contentText.setVisibility(View.GONE);
		}

		// The badge carries the item as its tag, and ImageClickListener reads it back on click.
		if (item.getImageUrl()!=null && item.getImageUrl().length()>0){
			holder.badgeView.setTag(item);
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		// A listener is attached on every bind; a GONE badge receives no clicks.
		holder.badgeView.setOnClickListener(new ImageClickListener(this));

		holder.dateText.setText(ImageUtils.formatDateTime(item.getTime()));

		// A null or empty name falls back to a fixed placeholder name.
		if (item.getName()!=null && item.getName().length()>0) {
			holder.nameText.setText(item.getName());
		}else{
			holder.nameText.setText("学习圈用户");
		}
		// 加载头像
		if (TextUtils.isEmpty(item.getPortraitUrl())) {
			holder.avatarView.setBackgroundResource(R.drawable.user_head_default);
		} else {
			loadPortrait(holder.avatarView, item.getPortraitUrl(), ImageType.ImagePortrait);
		}
		// The keyed tag carries the bound item, while the plain tag keeps the holder.
		convertView.setTag(R.layout.myquestion_item, item);
		return convertView;
	}
}
