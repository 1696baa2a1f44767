/*
 * Pager of news columns read from NewsDatabase, one page per column, where each page is a
 * pull-to-refresh list with a pager of headlines as its header. Pages are built on demand by
 * getPage and cached by position. A page loads the first time it is selected and again on pulls,
 * through NewsPage.load. That method fetches articles and downloads their images on a
 * TaskScheduler worker, then posts show to the main looper. setActivity must run before any page
 * is built, since pages inflate their views with that activity, and downloaded bitmaps are shared
 * across pages through the images table.
 */
package cn.quanoren.bz.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.task.Task;
import app.task.TaskScheduler;
import cn.quanoren.bz.R;
import cn.quanoren.bz.activity.NewsContentActivity;
import cn.quanoren.bz.cache.HttpUtil;
import cn.quanoren.bz.cache.NewsDatabase;
import cn.quanoren.bz.model.Article;
import cn.quanoren.bz.model.Column;
import cn.quanoren.bz.widget.HeadViewPager;
import cn.quanoren.bz.widget.TitleProvider;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 新闻页:每个栏目一页,上面是循环的头条,下面是文章列表
 */
public class BaseNewsPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,
		TitleProvider {

	private final Context context;
	private final NewsDatabase database;
	private Activity activity;
	private ArrayList columns = new ArrayList();
	/**
	 * Keyed by the boxed position; pages outlive destroyItem, so a page that comes back into view
	 * keeps its loaded articles.
	 */
	private final HashMap pages = new HashMap();
	/** 图片url对应的图片,后台任务下载后放入 */
	private final Hashtable images = new Hashtable();
	/**
	 * Posts worker results back to the main thread, the only place the list and header views may
	 * be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BaseNewsPagerAdapter(Context context, NewsDatabase database) {
		this.context = context;
		this.database = database;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
		// Rereads the columns and drops cached pages, so pages are rebuilt with this activity's
		// inflater and the current column list.
		columns = database.getNewsTypes();
		pages.clear();
	}

	@Override
	public final int getCount() {
		return columns.size();
	}

	@Override
	public final String getTitle(int position) {
		return ((Column) columns.get(position)).name;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The list view doubles as the page key returned to ViewPager, which isViewFromObject
		// checks by identity; the same cached view comes back each time the page is instantiated.
		View view = getPage(position).listView;
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final void onPageSelected(int position) {
		// 第一次显示时加载
		NewsPage page = getPage(position);
		// The loaded flag keeps swiping back to a page from reloading it; later reloads come only
		// from pulls.
		if (!page.loaded) {
			page.loaded = true;
			page.load(0);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	private NewsPage getPage(int position) {
		NewsPage page = (NewsPage) pages.get(position);
		if (page == null) {
			page = new NewsPage((Column) columns.get(position));
			pages.put(position, page);
		}
		return page;
	}

	/** 下载并解码文章的图片 */
	private void loadImages(ArrayList articles) {
		// The null check covers heads, which load passes as null for later pages.
		for (int i = 0; articles != null && i < articles.size(); i++) {
			String url = ((Article) articles.get(i)).images;
			// URLs already decoded are skipped. A failed download or an undecodable file leaves
			// the URL absent, so it is tried again on the next load.
			if (url != null && !images.containsKey(url)) {
				File file = new File(context.getCacheDir(), String.valueOf(url.hashCode()));
				try {
					HttpUtil.download(url, file);
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (bitmap != null)
						images.put(url, bitmap);
				} catch (IOException e) {
					// 没有图片时只显示文字
				}
			}
		}
	}

	private void showImage(ImageView view, Article article) {
		if (article.images == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			// If no bitmap was stored for the URL, this sets null, leaving the view visible but
			// empty.
			view.setImageBitmap((Bitmap) images.get(article.images));
		}
	}

	private void openArticle(Article article) {
		Intent intent = new Intent(activity, NewsContentActivity.class);
		// The whole Article goes along as the data extra, read back with getSerializableExtra.
		intent.putExtra("data", article);
		activity.startActivity(intent);
	}

	/** 一个栏目的页面,也是它的列表的Adapter */
	private final class NewsPage extends BaseAdapter implements
			PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
		final Column column;
		final PullToRefreshListView listView;
		final HeadViewPager headPager;
		final ArrayList articles = new ArrayList();
		boolean loaded;

		NewsPage(Column column) {
			this.column = column;
			listView = (PullToRefreshListView) activity.getLayoutInflater().inflate(
					R.layout.news_page, null);
			// Inflated against the inner ListView without attaching, so it gets list layout params
			// before being added as a header; the header is added before setAdapter.
			headPager = (HeadViewPager) activity.getLayoutInflater().inflate(R.layout.news_head,
					listView.getRefreshableView(), false);
			listView.getRefreshableView().addHeaderView(headPager);
			listView.setAdapter(this);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
		}

		/** start为0时重新加载头条和第一页,否则加载下一页 */
		void load(final int start) {
			// The key is per column, so loads of one column run one at a time in the order queued.
			TaskScheduler.enqueue(new Task("news", "news" + column.id) {
				@Override
				public void doWork() {
					try {
						// Headlines are fetched only on a full reload; for start 10 only the list
						// page beginning at 10 is fetched.
						final ArrayList heads = start == 0 ? database.loadNews(true, column.id, 0) : null;
						final ArrayList list = database.loadNews(false, column.id, start);
						loadImages(heads);
						loadImages(list);
						handler.post(new Runnable() {
							public void run() {
								show(start, heads, list);
							}
						});
					} catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								// Any exception from the loads ends the refresh spinner and shows
								// a toast, leaving the listed articles as they were.
								listView.onRefreshComplete();
								Toast.makeText(context, "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
		}

		void show(int start, ArrayList heads, ArrayList list) {
			// A full reload clears the list, replaces the header adapter with the new headlines
			// and stamps the refresh label with the column's last refresh time. Any other load is
			// appended: for example, 10 listed plus 2 more gives 12.
			if (start == 0) {
				articles.clear();
				headPager.setAdapter(new HeadAdapter(heads));
				listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
						"最后更新:" + DateFormat.format("MM-dd kk:mm", database.getLastRefreshTime(column.id)));
			}
			articles.addAll(list);
			notifyDataSetChanged();
			listView.onRefreshComplete();
		}

		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			load(0);
		}

		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The current count is the offset of the next page: with 10 listed, load(10) fetches
			// from the eleventh article on.
			load(articles.size());
		}

		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// 列表头(头条)的位置不是文章
			Object item = parent.getItemAtPosition(position);
			// Positions count the list's header views, so the item is taken from the parent rather
			// than from articles by index.
			if (item instanceof Article)
				openArticle((Article) item);
		}

		public int getCount() {
			return articles.size();
		}

		public Object getItem(int position) {
			return articles.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled; every field, including the image visibility, is set again,
			// so a recycled row never keeps the previous article's picture.
			if (convertView == null)
				convertView = activity.getLayoutInflater().inflate(R.layout.news_item, parent, false);
			Article article = (Article) articles.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(article.title);
			((TextView) convertView.findViewById(R.id.summary)).setText(article.summary);
			((TextView) convertView.findViewById(R.id.comment)).setText(article.commentCount + "评");
			showImage((ImageView) convertView.findViewById(R.id.image), article);
			return convertView;
		}
	}

	/** 头条,点击打开文章 */
	private final class HeadAdapter extends PagerAdapter implements View.OnClickListener {
		private final ArrayList heads;

		HeadAdapter(ArrayList heads) {
			this.heads = heads;
		}

		@Override
		public int getCount() {
			return heads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Article article = (Article) heads.get(position);
			View view = activity.getLayoutInflater().inflate(R.layout.news_head_item, container, false);
			((TextView) view.findViewById(R.id.title)).setText(article.title);
			showImage((ImageView) view.findViewById(R.id.image), article);
			// The tag carries the article for onClick, so one listener serves every headline.
			view.setTag(article);
			view.setOnClickListener(this);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public void onClick(View view) {
			openArticle((Article) view.getTag());
		}
	}
}
