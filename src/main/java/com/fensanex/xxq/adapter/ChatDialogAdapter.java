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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.chat.ChatMessageInfo;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;

import java.util.List;

/**
 * Renders chat rows. Own messages use the right-hand bubble and others the left, and the opposite
 * side of each row is hidden.
 */
public class ChatDialogAdapter extends BaseAdapter {
	public ChatDialogAdapter(Context context, List messages) {
        // Any exception here is swallowed and leaves the fields unset.
        try {
            inflater = LayoutInflater.from(context);
            this.messages = messages;
            this.context = context;
        } catch (Exception e) {
        }
    }


    /**
     * A cached portrait is set at once. On a miss, the handler is subscribed to both
     * download-result messages and the portrait is requested. imageView stays untouched until a
     * later bind finds the bitmap cached.
     */
    private void loadPortrait(ImageView imageView, String url, ImageType type) {
        Bitmap cachedImage = ImageLoader.getInstance(context).getBitmap(url, ImageType.ImagePortrait);

        if (cachedImage == null) {
            MessageCenter.getInstance().register(MessageType.MsgImageDownloadResult.name(), imageHandler);
            MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult.name(), imageHandler);
            XxqApplication.getInstance().getMessageStore().downloadImage(url, ImageType.ImagePortrait);

        } else {
            imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), cachedImage));
        }
    }

    /**
     * A successful download result refreshes the list so portraits are looked up again.
     */
    private Handler imageHandler = new ChatImageHandler(this);

    public void setData(List messages) {
        if (messages != null) {
            this.messages = messages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

	@Override
	public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return messages != null ? position : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // An exception while binding is printed, and the row is returned as far as it was built.
        // It can be null if the failure came before inflation.
        try {
            ChatMessageInfo message = (ChatMessageInfo) messages.get(position);
            PageViewHolder holder;
            if (convertView == null) {
                holder = new PageViewHolder();
                convertView = inflater.inflate(R.layout.dialog_item, null);
                holder.firstLayout = (LinearLayout) convertView
                        .findViewById(R.id.dialog_content_layout_left);
                holder.secondLayout = (LinearLayout) convertView
                        .findViewById(R.id.dialog_content_layout_right);

                holder.firstText = (TextView) convertView.findViewById(R.id.time_dialog_item_left);
                holder.thirdText = (TextView) convertView.findViewById(R.id.content_left);
                holder.secondText = (TextView) convertView.findViewById(R.id.time_dialog_item_right);
                holder.fourthText = (TextView) convertView.findViewById(R.id.content_right);

                holder.firstImage = (ImageView) convertView.findViewById(R.id.left_imgv);
                holder.secondImage = (ImageView) convertView.findViewById(R.id.right_imgv);

                holder.thirdLayout = (LinearLayout) convertView.findViewById(R.id.content_imgv_layout_left);
                holder.fourthLayout = (LinearLayout) convertView.findViewById(R.id.content_imgv_layout_right);
                holder.sixthLayout = (LinearLayout) convertView.findViewById(R.id.content_layout_right);
                holder.fifthLayout = (LinearLayout) convertView.findViewById(R.id.content_layout_left);

                convertView.setTag(holder);
            } else {
                holder = (PageViewHolder) convertView.getTag();
            }

            // Both sides are set on every bind, because a recycled row may last have shown the
            // other side.
            if (message.isSelf()) {
                holder.firstLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.right_bubble_bg));
                // Clearing the hidden side's background stops a recycled row from keeping the old
                // bubble.
                holder.firstLayout.setBackgroundDrawable(null);
                holder.secondImage.setVisibility(View.VISIBLE);
                holder.firstImage.setVisibility(View.GONE);
                // A new listener is made on each bind so a recycled row opens the profile of its
                // current message.
                holder.secondImage.setOnClickListener(new RightProfileClickListener(this, message));
                // 显示我头像
                if (TextUtils.isEmpty(message.getAvatarUrl())) {
                    holder.secondImage.setBackgroundResource(R.drawable.akser);
                } else {
                    loadPortrait(holder.secondImage, message.getAvatarUrl(), ImageType.ImagePortrait);
                }
                holder.fourthText.setText(message.getContent());
                holder.secondText.setText(ImageUtils.formatDateTime(message.getTime()));
                // -16777216 is 0xFF000000, opaque black, used for own text and time.
                holder.fourthText.setTextColor(-16777216);
                holder.secondText.setTextColor(-16777216);

                // 判断是否有图片；
                if(null != message.getImagePath() && message.getImagePath().length() > 5) {
                    holder.fourthLayout.setVisibility(View.VISIBLE);
                    holder.sixthLayout.setVisibility(View.GONE);
                    holder.secondLayout.setBackgroundDrawable(null);
                    holder.fourthLayout.setOnClickListener(new RightCopyClickListener(this, message));
                } else {
                    holder.sixthLayout.setVisibility(View.VISIBLE);
                    holder.fourthLayout.setVisibility(View.GONE);
                }

            } else {
                holder.secondLayout.setVisibility(View.GONE);
                holder.firstLayout.setVisibility(View.VISIBLE);
                // The left bubble is set here because an image message earlier in this view's life
                // may have cleared it.
                holder.firstLayout.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.left_bubble_bg));
                holder.secondLayout.setBackgroundDrawable(null);
                holder.firstImage.setVisibility(View.VISIBLE);
                holder.secondImage.setVisibility(View.GONE);
                holder.firstImage.setOnClickListener(new LeftProfileClickListener(this, message));

                // 显示对方头像
                if (TextUtils.isEmpty(message.getAvatarUrl())) {
                    holder.firstImage.setBackgroundResource(R.drawable.answerer);
                } else {
                    loadPortrait(holder.firstImage, message.getAvatarUrl(), ImageType.ImagePortrait);
                }

                holder.thirdText.setText(message.getContent());
                holder.firstText.setText(ImageUtils.formatDateTime(message.getTime()));
                // -1 is 0xFFFFFFFF, opaque white, used for the other party's text and time.
                holder.thirdText.setTextColor(-1);
                holder.firstText.setTextColor(-1);

                // 判断是否有图片；
                if (null != message.getImagePath() && message.getImagePath().length() > 5) {
                    holder.firstLayout.setBackgroundDrawable(null);
                    holder.thirdLayout.setVisibility(View.VISIBLE);
                    holder.fifthLayout.setVisibility(View.GONE);
                    holder.thirdLayout.setOnClickListener(new LeftCopyClickListener(this, message));
                } else {
                    holder.fifthLayout.setVisibility(View.VISIBLE);
                    holder.thirdLayout.setVisibility(View.GONE);
                }
            }

            convertView.setTag(holder);
        } catch (Exception e) {
            System.out.println("dialog getview exception------->" + e.getMessage());
        }
		return convertView;
	}

    private LayoutInflater inflater;
    private List messages;
    Context context;

}
