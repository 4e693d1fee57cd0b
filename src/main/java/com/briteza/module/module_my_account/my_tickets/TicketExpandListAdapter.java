/*
 * Feeds an animated expandable list that shows one ticket. Group 0 is a header with the ticket's
 * details and, while the ticket is open, a reply composer. Groups 1 to replies.size() are replies,
 * each with one child holding its HTML content and image thumbnails. A closed ticket gets one more
 * group with the closing details and rating. The closed flag changes both the group count and what
 * the header and last group show. The header's send button reports through the listener set by
 * setListener; sendMsgVisible chooses between the add button and the composer.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.tictket_manager.TicketDetial_Dao;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.DateUtil;
import com.briteza.util.StringUtils;
import com.briteza.widget.DF_AnimatedExpandableListView;
import com.briteza.widget.DF_PhotoGridView;

import java.util.ArrayList;
import java.util.List;

public class TicketExpandListAdapter extends DF_AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * Must never be null, because getGroupCount and getGroup call size() on it.
	 */
	private List<TicketDetial_Dao.Replies> replies = new ArrayList<TicketDetial_Dao.Replies>();
	/**
	 * Shown in the header's photo grid each time the header is bound.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Null until setTicketDetail is called. Header and bottom skip ticket fields while it is null,
	 * but binding a reply row reads ticket.user_name from it.
	 */
	private TicketDetial_Dao ticketDetail;
	/**
	 * Put back into the header's editor on each bind; the header is inflated anew every time, so
	 * typed text survives only through this field.
	 */
	String draftContent;
	/**
	 * When true, the header shows the composer in place of the add button.
	 */
	boolean sendMsgVisible = false;
	/**
	 * Used for inflating and resources, and read by ImageClickListener to start the image browser.
	 */
	Context context;
	private boolean closed = false;
	/**
	 * While true, SendClickListener ignores send taps.
	 */
	boolean locked = false;
	/**
	 * Ticket status value that marks a closed ticket, compared as a string.
	 */
	private final String closedStatusCode = "3";

	public TicketExpandListAdapter(Context context) {
		this.context = context;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getDraftContent() {
		return draftContent;
	}

	public void setDraftContent(String draftContent) {
		this.draftContent = draftContent;
	}

	public boolean isSendMsgVisible() {
		return sendMsgVisible;
	}

	public void setSendMsgVisible(boolean sendMsgVisible) {
		this.sendMsgVisible = sendMsgVisible;
	}

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	public void setReplies(List<TicketDetial_Dao.Replies> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	/**
	 * Observers are not notified here, so the caller must refresh the list. Only status "3" sets
	 * closed; any other status leaves closed as it was rather than clearing it.
	 */
	public void setTicketDetail(TicketDetial_Dao ticketDetail) {
		this.ticketDetail = ticketDetail;
		if (closedStatusCode.equals(ticketDetail.ticket.status)) {
			this.closed = true;
		}
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	/**
	 * Worked example: with 2 replies an open ticket has groups 0 to 2, and a closed one has groups
	 * 0 to 3, where group 3 is the closing group.
	 */
	@Override
	public int getGroupCount() {
		// header + replies, plus a bottom group when the ticket is closed
		return closed ? replies.size() + 2 : replies.size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group 0 (the header) and the closing group of a closed ticket, replies.size() + 1,
		// return null; any other position is reply groupPosition - 1.
		return groupPosition == 0 || groupPosition == replies.size() + 1 ? null
				: replies.get(groupPosition - 1);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A reply group's child is the reply's content; header and closing groups have none.
		Object reply = getGroup(groupPosition);
		return reply == null ? null : ((TicketDetial_Dao.Replies) reply).content;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are only positions, which shift as replies change, so they are reported as not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Fills a newly inflated header. Ticket fields are skipped while no detail is set. Listeners
	 * and the draft are attached only for an open ticket; a closed one hides the whole add area
	 * and makes the header not clickable.
	 */
	private void bindHeader(View header) {
		TextView themeView = (TextView) header.findViewById(R.id.atd_tv_theme);
		TextView idView = (TextView) header.findViewById(R.id.atd_tv_id);
		TextView numberPromptView = (TextView) header
				.findViewById(R.id.atd_tv_number_prompt);
		TextView numberView = (TextView) header.findViewById(R.id.atd_tv_number);
		TextView datePromptView = (TextView) header
				.findViewById(R.id.atd_tv_date_prompt);
		TextView dateView = (TextView) header.findViewById(R.id.atd_tv_date);
		TextView nameView = (TextView) header.findViewById(R.id.atd_tv_name);
		LinearLayout addLayout = (LinearLayout) header
				.findViewById(R.id.atd_ll_add);
		Button addButton = (Button) header.findViewById(R.id.atd_bn_add);

		LinearLayout sendMsgLayout = (LinearLayout) header
				.findViewById(R.id.atd_ll_send_msg);
		EditText contentEdit = (EditText) header
				.findViewById(R.id.ltsm_et_content);
		DF_PhotoGridView photoGrid = (DF_PhotoGridView) header
				.findViewById(R.id.ltsm_gv_photo);
		TextView contentSize = (TextView) header
				.findViewById(R.id.ltsm_tv_content_size);
		Button sendButton = (Button) header.findViewById(R.id.ltsm_bn_send);

		if (ticketDetail != null) {
			themeView.setText(ticketDetail.ticket.name);
			idView.setText(ticketDetail.ticket.ticket_id);

			// With no bill number, the number and date rows both hide; the date text is still set
			// below but not shown.
			if (TextUtils.isEmpty(ticketDetail.ticket.billno)) {
				numberPromptView.setVisibility(View.GONE);
				numberView.setVisibility(View.GONE);
				datePromptView.setVisibility(View.GONE);
				dateView.setVisibility(View.GONE);
			} else {
				numberPromptView.setVisibility(View.VISIBLE);
				numberView.setVisibility(View.VISIBLE);
				datePromptView.setVisibility(View.VISIBLE);
				dateView.setVisibility(View.VISIBLE);
				numberView.setText(ticketDetail.ticket.billno);
			}

			dateView.setText(DateUtil.formatDate(ticketDetail.ticket.add_time));
			nameView.setText(ticketDetail.ticket.user_name);
		}

		if (sendMsgVisible) {
			addButton.setVisibility(View.GONE);
			sendMsgLayout.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			sendMsgLayout.setVisibility(View.GONE);
		}

		if (closed) {
			header.setClickable(false);
			addLayout.setVisibility(View.GONE);
		} else {
			addButton.setOnClickListener(new TicketExpandAddClickListener(
					TicketExpandListAdapter.this));

			// The draft is set before the watcher is added, so restoring it does not fire the
			// watcher.
			contentEdit.setText(draftContent);
			contentEdit
					.addTextChangedListener(new TicketExpandTextWatcher(
							TicketExpandListAdapter.this, contentEdit,
							contentSize));

			photoGrid.setList(images);
			photoGrid
					.setOnPhotClickListener(new TicketExpandPhotoGridListener(
							TicketExpandListAdapter.this));

			// Inserts the current length as text, e.g. "12" for a 12-character draft, drawn gray
			// within the ticket_send_msg_content_size string.
			contentSize.setText(StringUtils.highlightStringWithColor(context,
					R.string.ticket_send_msg_content_size, contentEdit.getText()
							.length() + "", Color.GRAY));
			sendButton.setOnClickListener(new SendClickListener(
					TicketExpandListAdapter.this, contentEdit));
		}
	}

	/**
	 * Fills the closing group with who closed the ticket, the last update date, the optional
	 * comment and the star rating. ticket_rank goes through Float.parseFloat, so a null or
	 * non-numeric rank throws.
	 */
	private void bindBottom(View bottom) {
		TextView closeNameView = (TextView) bottom
				.findViewById(R.id.atd_tv_close_name);
		TextView closeDateView = (TextView) bottom
				.findViewById(R.id.atd_tv_close_date);
		LinearLayout commentLayout = (LinearLayout) bottom
				.findViewById(R.id.atd_ll_comment);
		TextView commentView = (TextView) bottom.findViewById(R.id.atd_tv_comment);
		RatingBar ratingBar = (RatingBar) bottom.findViewById(R.id.atd_rb_star);

		if (ticketDetail != null) {
			if (TextUtils.isEmpty(ticketDetail.ticket.ticket_comment)) {
				commentLayout.setVisibility(View.GONE);
			} else {
				commentView.setText(ticketDetail.ticket.ticket_comment);
			}

			closeNameView.setText(StringUtils.getFormattedString(context,
					R.string.ticket_detail_text_close_name,
					ticketDetail.ticket.user_name, ""));
			closeDateView.setText(StringUtils.getFormattedString(
					context,
					R.string.my_orders_date,
					DateUtil.formatDate(ticketDetail.ticket.last_update),
					""));
			ratingBar.setRating(Float.parseFloat(ticketDetail.ticket.ticket_rank));
		}

		// A null tag makes getGroupView inflate a new reply row rather than reuse this view for a
		// reply.
		bottom.setTag(null);
	}

	/**
	 * Header and closing groups are inflated fresh on every call and ignore convertView. Only
	 * reply rows reuse a recycled view, and only when its tag is a GroupViewHolder.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (groupPosition == 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ticket_detail_head, null);
			bindHeader(convertView);
		} else if (groupPosition == replies.size() + 1) {
			if (closed) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_ticket_detail_bottom, null);
				bindBottom(convertView);
			} else {
				// Reached only for a position past an open ticket's group count.
				convertView = new View(context);
			}
		} else {
			GroupViewHolder groupViewHolder;
			// Header, bottom and filler views carry no tag, so if one of them is recycled here, a
			// fresh reply row replaces it.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof GroupViewHolder)) {
				groupViewHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_ticket_list_parent, null);
				groupViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.itlp_tv_name);
				groupViewHolder.timeView = (TextView) convertView
						.findViewById(R.id.itlp_tv_time);
				groupViewHolder.newIcon = (ImageView) convertView
						.findViewById(R.id.itlp_iv_new);
				groupViewHolder.expandIcon = (ImageView) convertView
						.findViewById(R.id.itlp_iv_expand);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}

			// A reply whose author differs from the ticket's user_name is labelled with the
			// ticket_detail_text_customer_reply string instead of a name. A null reply user_name
			// throws here.
			if (!replies.get(groupPosition - 1).user_name
					.equals(ticketDetail.ticket.user_name)) {
				groupViewHolder.nameView.setText(StringUtils.getFormattedString(
						context,
						R.string.ticket_item_parent_name,
						context.getString(R.string.ticket_detail_text_customer_reply),
						""));
			} else {
				groupViewHolder.nameView.setText(StringUtils.getFormattedString(
						context, R.string.ticket_item_parent_name,
						replies.get(groupPosition - 1).user_name, ""));
			}
			groupViewHolder.timeView.setText(StringUtils.getFormattedString(context,
					R.string.ticket_item_parent_time, DateUtil.formatRelativeDate(context,
							replies.get(groupPosition - 1).date.num,
							replies.get(groupPosition - 1).date.flag,
							replies.get(groupPosition - 1).date.des), ""));
			// Both branches set the icon and background, so a recycled row never keeps the other
			// expanded state.
			if (isExpanded) {
				groupViewHolder.expandIcon
						.setImageResource(R.drawable.ticket_detail_iv_reply_expand);
				convertView.setBackgroundResource(R.color.ticket_detail_tv_prompt_bg);
			} else {
				groupViewHolder.expandIcon
						.setImageResource(R.drawable.ticket_detail_iv_reply_shrink);
				convertView.setBackgroundResource(R.color.white);
			}
			// Group 1, the first reply in list order, is marked new only while the ticket is open.
			// The GONE branch resets recycled rows.
			if (groupPosition == 1 && !closed) {
				groupViewHolder.newIcon.setVisibility(View.VISIBLE);
			} else {
				groupViewHolder.newIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds the single child of a reply group: the reply's HTML content plus a row of
	 * network-loaded thumbnails. Header and closing groups get a hidden empty view with no tag, so
	 * it is never reused as a reply child.
	 */
	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (groupPosition == 0 || groupPosition == replies.size() + 1) {
			convertView = new View(context);
			convertView.setVisibility(View.GONE);
			convertView.setTag(null);
			return convertView;
		}

		ChildViewHolder childViewHolder;
		if (convertView == null || convertView.getTag() == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ticket_list_child, null);
			childViewHolder.contentView = (TextView) convertView
					.findViewById(R.id.itlc_tv_content);
			childViewHolder.imageContainer = (LinearLayout) convertView
					.findViewById(R.id.itlc_ll_img);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		childViewHolder.contentView.setText(Html
				.fromHtml(replies.get(groupPosition - 1).content));

		// Thumbnails are rebuilt on every bind, so a recycled child never shows another reply's
		// images.
		childViewHolder.imageContainer.removeAllViews();
		if (replies.get(groupPosition - 1).images != null) {
			// One array is shared by every thumbnail's listener and filled as the loop runs, so by
			// the time of a tap it holds all of the reply's images; each listener keeps only its
			// own index.
			final String[] images = new String[replies.get(groupPosition - 1).images
					.size()];
			if (replies.get(groupPosition - 1).images.size() > 0) {
				for (int index = 0; index < replies.get(groupPosition - 1).images
						.size(); index++) {
					NetworkImageView imageView = new NetworkImageView(context);
					// Each thumbnail is menu_item_height tall and as wide as its content; right
					// padding of layout_border_gap spaces it from the next one.
					imageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources()
									.getDimensionPixelSize(
											R.dimen.menu_item_height)));
					imageView.setPadding(
							0,
							0,
							context.getResources().getDimensionPixelSize(
									R.dimen.layout_border_gap), 0);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					childViewHolder.imageContainer.addView(imageView);
					images[index] = replies.get(groupPosition - 1).images.get(index);
					ImageLoaderHelper.loadNetworkImage(
							replies.get(groupPosition - 1).images.get(index),
							imageView);
					imageView
							.setOnClickListener(new ImageClickListener(
									TicketExpandListAdapter.this, images, index));
				}
			}
		}
		return convertView;
	}

	// every group holds exactly one child
	@Override
	public int getRealChildrenCount(int groupPosition) {
		return 1;
	}

	static class ChildViewHolder {
		TextView contentView;
		LinearLayout imageContainer;
	}

	static class GroupViewHolder {
		TextView nameView;
		TextView timeView;
		ImageView newIcon;
		ImageView expandIcon;
	}

	/**
	 * onSendClick gets the send button view and the composer text, already trimmed by
	 * SendClickListener.
	 */
	public interface OnReplyClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);

		void onSelectPhoto(View view, int canSelectSize);

		void onTakePhoto(View view);

		void onSendClick(View view, String content);
	}

	/**
	 * Null until setListener is called; sending does nothing while it is null.
	 */
	OnReplyClickListener listener;

	public void setListener(OnReplyClickListener listener) {
		this.listener = listener;
	}
}
