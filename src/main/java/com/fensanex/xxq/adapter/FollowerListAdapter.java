/*
 * Lists followed users as me_attention_item rows, each with a name, a verified badge and a
 * portrait. Rows reuse views through a FollowerViewHolder. The bound follower is kept under a tag
 * keyed by the layout id. Portraits are read from the ImageLoader cache. A miss shows the default
 * head, subscribes FollowerImageHandler to both download-result messages and requests the
 * download. A later success makes the handler refresh every row, so the cache is checked again.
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
import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageType;

import java.util.List;

// me following
public class FollowerListAdapter extends BaseAdapter {

    /**
     * The followers list may be null; getCount then reports zero rows.
     */
    public FollowerListAdapter(Context context, List followers) {
        inflater = LayoutInflater.from(context);
        this.followers = followers;

        this.context = context;
    }

    /**
     * A cached portrait is set at once. On a miss, imageHandler is subscribed to both
     * download-result messages and the portrait is requested. imageView shows the default head
     * until a later getView finds the bitmap cached.
     */
    private void loadPortrait(ImageView imageView, String url, ImageType type)
    {
        Bitmap cachedImage = ImageLoader.getInstance(context).getBitmap(url, ImageType.ImagePortrait);
        if(cachedImage == null) {
            // The placeholder goes on before the download request, so a reused row does not keep
            // another user's portrait while waiting.
            imageView.setBackgroundResource(R.drawable.default_fans_head_img);
            MessageCenter.getInstance().register(MessageType.MsgImageDownloadResult.name(), imageHandler);
            MessageCenter.getInstance().register(MessageType.MsgPortraitDownloadResult.name(), imageHandler);
            XxqApplication.getInstance().getQuestionReplyHandler().downloadImage(url, ImageType.ImagePortrait);
        }else {
            imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), cachedImage));
        }
    }

    /**
     * A single handler is shared by all rows and is registered again on each cache miss.
     */
    private Handler imageHandler = new FollowerImageHandler(this);

    /**
     * A null list is ignored, keeping the current rows; any other list replaces them and triggers
     * a rebind.
     */
    public void setItems(List followers) {
        if(followers != null)
        {
            this.followers = followers;

            notifyDataSetChanged();
        }
    }
	
    @Override
    public int getCount() {
        return followers != null ? followers.size() : 0;
    }
	
	@Override
	public Object getItem(int position) {
        return followers != null ? followers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        return followers != null ? position : 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowerViewHolder holder;
        // Items must be XxqFollowerInfo, or this cast fails.
        XxqFollowerInfo follower = (XxqFollowerInfo)followers.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.me_attention_item, null);
			
			holder = new FollowerViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.attention_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.attention_item_name_tv);
			holder.vBadge = (ImageView) convertView.findViewById(R.id.attention_v_img);
			convertView.setTag(holder);
		} else {
			holder = (FollowerViewHolder) convertView.getTag();
		}

        // The nickname is shown only when it is non-null and non-empty; otherwise the fixed
        // default name 学习圈用户 is used.
        if( follower.nickname != null && follower.nickname.length() > 0 ) {
            holder.nameText.setText(follower.nickname);
	    }
        else{
            holder.nameText.setText("学习圈用户");
        }

        if( follower.authStatus == 1 ) { // verified user
            holder.vBadge.setVisibility(View.VISIBLE);
        }else
        {
            // INVISIBLE keeps the badge's space in the layout even for users who are not verified.
            holder.vBadge.setVisibility(View.INVISIBLE);
        }

        // A null or empty avatar URL means the default head and no download; any other URL is
        // looked up in the cache first.
        if( TextUtils.isEmpty(follower.avatarUrl) ) {
            holder.headImage.setBackgroundResource(R.drawable.default_fans_head_img);
        } else
        {
           loadPortrait(holder.headImage, follower.avatarUrl, ImageType.ImagePortrait);
        }

        // The layout-id key holds the follower this row now shows, apart from the holder in the
        // plain tag.
        convertView.setTag(R.layout.me_attention_item, follower);

		return convertView;
	}

	private LayoutInflater inflater;
	private List followers;

    /**
     * The context supplies the ImageLoader instance and the resources for portrait drawables.
     */
    private Context context;
		
}
