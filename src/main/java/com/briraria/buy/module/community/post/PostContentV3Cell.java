/*
 * Renders the body of a post detail as one or two list rows inside a recycler cell. When the post
 * is flagged rich, row 0 shows its HTML in a WebView and row 1 shows the read count. Otherwise a
 * single row shows plain text, a read count and a grid of up to nine pictures. updateSource must
 * supply the bean before the cell is counted or bound, since every row reads the shared
 * postDetailBean. The click listener is copied into the holders at bind time, and both picture
 * taps and WebView link taps are routed to it.
 */
package com.briraria.buy.module.community.post;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostDetailBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.dalmemex.view.recyclerview.CellHolder;
import org.dalmemex.view.recyclerview.RecyclerViewCell;
import org.utils.base.view.Dimens;

class PostContentV3Cell extends RecyclerViewCell<RecyclerView.ViewHolder> {
	/**
	 * Shared by every holder created here. Set it before binding, because holders only receive it
	 * in onBindViewHolder.
	 */
	private OnPostContentClickListener onPostContentClickListener;
	private PostDetailBean postDetailBean;


	public void setOnPostContentClickListener(OnPostContentClickListener onPostContentClickListener) {
		this.onPostContentClickListener = onPostContentClickListener;
	}

	/**
	 * Receives taps from the picture grid, with the index among the at most nine shown images, and
	 * link navigations from the rich-text WebView.
	 */
	interface OnPostContentClickListener {
		void onPostPictureItemClick(int position);

		void onWebHrefClick(WebView webView, String href);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		// View types follow getItemViewType: 1 is the HTML row, 2 is the read-count row under it,
		// and anything else is the plain-text row.
		if (viewType == 1) {
			//富文本
			return new RichContentHolder(inflater, parent);
		} else if (viewType == 2) {
			//阅读数
			return new RichContentBottomHolder(inflater, parent);
		} else {
			//非富文本直接展示
			return new NormalContentHolder(inflater, parent);
		}
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof RichContentHolder) {
			((RichContentHolder) holder).bindModel(postDetailBean);
			((RichContentHolder) holder).onPostContentClickListener = onPostContentClickListener;
		} else if (holder instanceof RichContentBottomHolder) {
			((RichContentBottomHolder) holder).tvReadNumber.setText(String.format("阅读数:%s", postDetailBean.getClicks()));
		} else {
			((NormalContentHolder) holder).onPostContentClickListener = onPostContentClickListener;
			((NormalContentHolder) holder).bindModel(postDetailBean);
		}
	}

	/**
	 * Only stores the bean; the owning adapter must refresh the list for the change to show.
	 */
	public void updateSource(PostDetailBean newsDetailBean) {
		this.postDetailBean = newsDetailBean;
	}

	@Override
	public int getItemViewType(int position) {
		// Rich posts take two rows, with position 0 mapped to type 1 and position 1 to type 2.
		// Plain posts have a single row of type 0.
		if (ServerField.booleanValue(postDetailBean.getIs_rich())) {
			//富文本 1条显示
			if (position == 0) {
				return 1;
			} else {
				return 2;
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		// A null bean yields zero rows, so nothing is typed or bound until updateSource receives
		// data.
		if (postDetailBean != null) {
			if (ServerField.booleanValue(postDetailBean.getIs_rich())) {
				return 2;
			} else {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * 纯文本 展示方式
	 */
	private static class NormalContentHolder extends ViewHolderModel<PostDetailBean> {
		private OnPostContentClickListener onPostContentClickListener;
		private PictureAdapter pictureAdapter;
		private TextView tvPostContent, tvReadNumber;
		private SimpleGridView mGridView;

		public NormalContentHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.item_post_detail_normal_content, parent, false));
			pictureAdapter = new PictureAdapter(inflater.getContext());
			mGridView.setAdapter(pictureAdapter);
		}

		@Override
		protected void bindView() {
			tvPostContent = (TextView) findViewById(R.id.tv_post_content);
			mGridView = (SimpleGridView) findViewById(R.id.mGridView);
			tvReadNumber = (TextView) findViewById(R.id.tv_read_number);
		}


		@Override
		public void bindModel(final PostDetailBean bean) {
			tvPostContent.setText(bean.getContent());
			// With no pictures the grid is hidden rather than emptied. listSize treats a null list
			// as size zero.
			if (CollectionUtils.listSize(bean.getPic_list()) == 0) {
				mGridView.setVisibility(View.GONE);
			} else {
				pictureAdapter.updateSource(bean.getPic_list());
				mGridView.setVisibility(View.VISIBLE);
			}
			// The post's image width and height are used only as an aspect ratio when a single
			// picture is shown at full width.
			pictureAdapter.width = bean.getWidth();
			pictureAdapter.height = bean.getHeight();
			pictureAdapter.updateSource(bean.getPic_list());

			pictureAdapter.setOnPostContentClickListener(onPostContentClickListener);
			tvReadNumber.setText(String.format("阅读数:%s", bean.getClicks()));
		}
	}

	/**
	 * 富文本底部 阅读数
	 */
	private static class RichContentBottomHolder extends CellHolder {
		private TextView tvReadNumber;

		public RichContentBottomHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.item_rich_content_bottom, parent, false));
			tvReadNumber = (TextView) itemView.findViewById(R.id.tv_read_number);
		}
	}

	/**
	 * 富文本 展示方式
	 */
	private static class RichContentHolder extends ViewHolderModel<PostDetailBean> {
		private Context context;
		private WebView mWebView;
		private OnPostContentClickListener onPostContentClickListener;

		public RichContentHolder(LayoutInflater inflater, ViewGroup parent) {
			super(inflater.inflate(R.layout.item_webview, parent, false));
			context = inflater.getContext();
			// Both overloads return true, so the WebView never navigates away from the post. The
			// URL goes to the listener instead, or is dropped if none is set. The String form
			// serves older platforms and the WebResourceRequest form serves Lollipop and later.
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String href) {
					if (onPostContentClickListener != null) {
						onPostContentClickListener.onWebHrefClick(view, href);
					}
					return true;
				}

				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					if (onPostContentClickListener != null) {
						onPostContentClickListener.onWebHrefClick(view, request.getUrl().toString());
					}
					return true;
				}

				//资源加载完成之后调用
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}

		@Override
		protected void bindView() {
			mWebView = (WebView) findViewById(R.id.mWebView);
		}

		@Override
		public void bindModel(PostDetailBean bean) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
			mWebView.setLayoutParams(layoutParams);
			// With a null base URL and UTF-8 text/html, the rich content renders as a standalone
			// page.
			mWebView.loadDataWithBaseURL(null, bean.getRich_content(), "text/html", "UTF-8", null);
		}


	}


	/**
	 * Lays out post pictures in a grid whose column count and cell size depend on how many
	 * pictures are shown.
	 */
	private static class PictureAdapter extends SimpleGridView.Adapter<PictureAdapter.ImageHolder> {
		private List<String> urlList;
		private LayoutInflater mInflater;
		private OnPostContentClickListener onPostContentClickListener;
		/**
		 * Post-level image dimensions, read only as a ratio in the single-picture case.
		 */
		private float width;
		private float height;

		public PictureAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public void setOnPostContentClickListener(OnPostContentClickListener onPostContentClickListener) {
			this.onPostContentClickListener = onPostContentClickListener;
		}

		public void updateSource(List<String> urlList) {
			this.urlList = urlList;
			notifySetChanged();
		}

		@Override
		public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
			return new ImageHolder(mInflater, parent);
		}

		@Override
		public void onBindViewHolder(ImageHolder holder, final int position) {
			// Cell size comes from the screen width minus 5dp gaps. Take a 1080px screen where 5dp
			// is 15px: one picture is 1050 wide, and for an 800x600 post it is 787 tall. Two or
			// four pictures are (1080-45)/2 = 517 square, and other counts are (1080-60)/3 = 340
			// square. Glide decodes each image at this size.
			int margin = Dimens.px(mInflater.getContext(), 5);
			int width = 0, height = 0;
			if (getCount() == 1) {
				width = Dimens.getPhoneScreenParam((Activity) mInflater.getContext())[0] - margin * 2;
				height = (int) (this.height / this.width * width);
			} else if ((getCount() == 4 || getCount() == 2)) {
				width = (Dimens.getPhoneScreenParam((Activity) mInflater.getContext())[0] - margin * 3) / 2;
				height = width;
			} else {
				width = (Dimens.getPhoneScreenParam((Activity) mInflater.getContext())[0] - margin * 4) / 3;
				height = width;
			}


			Glide.with(holder.itemView.getContext())
					.load(urlList.get(position))
					.apply(GlideUtils.primaryOptions().override(width, height))
					.into(holder.ivImage);
			// Captures the bound position, so the listener receives the picture's index in
			// urlList.
			holder.ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onPostContentClickListener != null) {
						onPostContentClickListener.onPostPictureItemClick(position);
					}
				}
			});
		}

		@Override
		public int getCount() {
			// At most nine pictures are shown; later entries in urlList are ignored.
			return CollectionUtils.listSize(urlList) <= 9 ? CollectionUtils.listSize(urlList) : 9;
		}

		@Override
		public void onAttachedToGridLayout(SimpleGridView recyclerView) {
			super.onAttachedToGridLayout(recyclerView);
			recyclerView.setLayoutManager(new SimpleGridView.LayoutManager() {
				@Override
				public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
					// Row and column come from the column count fixed in onBeginChanged. For
					// example, position 4 in three columns is row 1, column 1.
					final int row = position / gridView.getColumnCount();
					final int column = position % gridView.getColumnCount();
					int count = gridView.getAdapter().getCount();
					GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column));
					int margin = Dimens.px(gridView.getContext(), 5);
					if (count == 1) {
						// Unless both dimensions exceed 0.1, the single picture keeps its default
						// layout params, which avoids dividing by a zero width.
						if (PictureAdapter.this.width > 0.1f && PictureAdapter.this.height > 0.1f) {
							params.width = Dimens.getPhoneScreenParam((Activity) gridView.getContext())[0] - margin * 2;
							params.height = (int) (PictureAdapter.this.height / PictureAdapter.this.width * params.width);
						}
					} else if (count == 4) {
						params.height = params.width = (Dimens.getPhoneScreenParam((Activity) gridView.getContext())[0] - margin * 3) / 2;
						// Right margins go on every column except the last, matching the gaps
						// subtracted when the cell width was computed.
						if (column == 0) {
							params.rightMargin = margin;
						}
					} else if (count == 2) {
						params.height = params.width = (Dimens.getPhoneScreenParam((Activity) gridView.getContext())[0] - margin * 3) / 2;
						if (column == 0) {
							params.rightMargin = margin;
						}
					} else {
						params.height = params.width = (Dimens.getPhoneScreenParam((Activity) gridView.getContext())[0] - margin * 4) / 3;
						if (column == 0 || column == 1) {
							params.rightMargin = margin;
						}
					}
					// Every row except the last gets a bottom gap.
					if (row != getRowCount(gridView) - 1) {
						params.bottomMargin = margin;
					}

					return params;
				}

				@Override
				public void onBeginChanged(SimpleGridView gridView) {
					// Runs before items are laid out. One picture uses one column and four
					// pictures use two (a 2x2 block). All other counts, including two, use three
					// columns.
					int count = gridView.getAdapter().getCount();
					if (count == 1) {
						gridView.setColumnCount(1);
					} else if (count == 4) {
						gridView.setColumnCount(2);
					} else {
						gridView.setColumnCount(3);
					}
				}
			});

		}

		static class ImageHolder extends ViewHolder {
			private ImageView ivImage;

			public ImageHolder(LayoutInflater inflater, ViewGroup parent) {
				super(inflater.inflate(R.layout.list_item_picture, parent, false));
				ivImage = (ImageView) findViewById(R.id.iv_image);
			}
		}


	}


}
