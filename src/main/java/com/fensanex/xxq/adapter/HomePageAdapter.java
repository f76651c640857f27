/*
 * Binds HomePageItem rows to a list view, showing a portrait, an optional gold count, a name, a
 * problem text and a formatted time in each row. Recycled rows reuse a HomePageViewHolder kept in
 * the view's tag. When ImageLoader has no portrait bitmap yet, the adapter registers its
 * HomePageHandler with MessageCenter for download results and asks the application's
 * question-reply handler to fetch the image. A successful result makes the handler call
 * notifyDataSetChanged, so getView runs again and queries ImageLoader once more.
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
import com.fensanex.xxq.item.HomePageItem;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {
	private Context context;

	private List items;
	private LayoutInflater inflater;
	/**
	 * Built together with the adapter, so its messages are handled on the looper of the thread
	 * that creates the adapter; this is the object registered with MessageCenter.
	 */
	private Handler handler = new HomePageHandler(this);

	public HomePageAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	/**
	 * Uses the bitmap at once when ImageLoader returns one; otherwise the downloaded portrait
	 * reaches the row only through the registered handler's refresh.
	 */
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
	 * Only swaps the list; the caller must call notifyDataSetChanged before the list redraws.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		// A null list counts as empty, so the list asks getView for no rows.
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		// The row position doubles as its id.
		return items != null ? position : 0;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		HomePageItem item = (HomePageItem) items.get(position);
		HomePageViewHolder holder;
		// No recycled row: inflate the layout and look up its child views once, keeping them in
		// the holder tag.
		if (convertView == null) {
			holder = new HomePageViewHolder();
			convertView = inflater.inflate(R.layout.home_page_item, null);
			holder.portrait = (ImageView) convertView.findViewById(R.id.hp_item_head);
			holder.gold = (TextView) convertView.findViewById(R.id.hp_item_gold);
			holder.name = (TextView) convertView.findViewById(R.id.hp_item_name);
			holder.problem = (TextView) convertView.findViewById(R.id.hp_item_problem);
			holder.time = (TextView) convertView.findViewById(R.id.hp_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HomePageViewHolder) convertView.getTag();
		}
		// 加载头像
		if (TextUtils.isEmpty(item.getPortraitUrl())) {
			holder.portrait.setBackgroundResource(R.drawable.userhead_default_in_listview);
		} else {
			loadPortrait(holder.portrait, item.getPortraitUrl(), ImageType.ImagePortrait);
		}

		// 显示信息
		if (item.getGold() > 0) {
			holder.gold.setText(item.getGold() + "");
			holder.gold.setVisibility(View.VISIBLE);
		} else {
			holder.gold.setVisibility(View.INVISIBLE);
		}
		holder.name.setText(item.getName());
		holder.problem.setText(item.getProblem());
		holder.time.setText(ImageUtils.formatDateTime(item.getTime()));

		// The keyed tag carries the bound item, while the plain tag keeps the holder.
		convertView.setTag(R.layout.home_page_item, item);
		return convertView;
	}

}
