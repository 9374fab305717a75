package com.dataeye.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.dataeye.protocol.HexUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs SQLite work one task at a time on a single background HandlerThread. At most
 * handlerQueueMaxSize DB tasks may wait at once; beyond that new tasks are dropped.
 */
public class DBAsyncUtil {
	private static final String HandlerThread_NAME = "DBAsyncUtil_handler";

	/*** 单例线程通知 */
	private static HandlerThread gInstance = null;
	/*** 处理消息句柄  单例*/
	private static Handler handler = null;
	/*** 当前消息队列中的任务数 */
	private static AtomicInteger handlerQueueLimiter = new AtomicInteger(0);
	/*** 消息队列上限值  达到上限后新任务被丢弃 */
	private static int handlerQueueMaxSize = 100;

	/**
	 * @Title: getHandlerThread
	 * @Description: 获取Handler线程
	 * @return HandlerThread
	 * @throws
	 */
	public static synchronized HandlerThread getHandlerThread() {
		// Creates the thread lazily and starts it if it is not alive yet. Returns null if creating
		// or starting throws.
		HandlerThread mHandlerThread = null;
		try {
			if (gInstance == null) {
				gInstance = new HandlerThread(HandlerThread_NAME);
			}
			if (gInstance != null && !gInstance.isAlive()) {
				gInstance.start();
			}
			mHandlerThread = gInstance;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHandlerThread;
	}

	/**
	 * @Title: getHandler
	 * @Description: 获取Handler
	 * @return Handler    返回类型
	 * @throws
	 */
	public static synchronized Handler getHandler() {
		// The Handler is bound to that one thread's Looper, so posted tasks run in order and never
		// overlap.
		if (handler == null) {
			handler = new Handler(getHandlerThread().getLooper());
		}
		return handler;
	}

	/**
	 * @Title: limit
	 * @Description: 控制消息协程数
	 * @return boolean    返回真  对应着不加入到消息队列中
	 * @throws
	 */
	private static synchronized boolean limit() {
		// Returns true (drop the task) once 100 tasks are pending; otherwise it counts one more.
		// Each DBOpers run gives the slot back in its finally block. Example: with 100 pending,
		// the 101st call is dropped silently.
		boolean limiter = false;

		int limitValue = handlerQueueLimiter.intValue();
		if (limitValue >= handlerQueueMaxSize) {
			limiter = true;
		} else {
			handlerQueueLimiter.incrementAndGet();
			limiter = false;
		}
		return limiter;
	}

	/** 对外异步处理SQL接口 */
	public interface DBAsync<T> {
		/**
		 * @Title: callback
		 * @Description: 外部直接调用 
		 * @param @param result
		 * @param @param db    设定文件 
		 * @return void    返回类型 
		 * @throws
		 */
		void callback(T result, SQLiteDatabase db);
	}

	public static void delete(String table, String whereClause,
			String[] whereArgs, DBAsync<Integer> dbAsync) {
		// When limit() refuses, nothing is posted and dbAsync is never called.
		if (!limit()) {
			getHandler().post(
					new DeleteHandler(table, whereClause, whereArgs, dbAsync));
		}
	}

	/**
	 * @Title: query
	 * @Description:调用异步查询方法
	 * @param @param table
	 * @param @param columns
	 * @param @param selection
	 * @param @param selectionArgs
	 * @param @param groupBy
	 * @param @param having
	 * @param @param orderBy
	 * @param @param dbAsync    设定文件 
	 * @return void    返回类型 
	 * @throws
	 */
	public static void query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit, DBAsync<Cursor> dbAsync) {
		if (!limit()) {
			getHandler().post(
					new QueryHandler(table, columns, selection, selectionArgs,
							groupBy, having, orderBy, limit, dbAsync));
		}
	}

	/**
	 * @Title: insert
	 * @Description: 插入表数据并执行异步回调
	 * @param @param table
	 * @param @param nullColumnHack
	 * @param @param value
	 * @param @param dbAsync    设定文件 
	 * @return void    返回类型 
	 * @throws
	 */
	public static void insert(String table, String nullColumnHack,
			ContentValues value, DBAsync<Long> dbAsync) {
		if (!limit()) {
			getHandler().post(
					new InsertHandler(table, nullColumnHack, value, dbAsync));
		}
	}

	/**
	 * @Title: execSQL
	 * @Description: 执行sql语句
	 * @param @param sql    设定文件 
	 * @return void    返回类型 
	 * @throws
	 */
	public static void execSQL(String sql) {
		if (!limit()) {
			getHandler().post(new ExecHandler(sql, null));
		}
	}

	public static void execSQL(String sql, Object[] values) {
		if (!limit()) {
			getHandler().post(new ExecHandler(sql, values));
		}
	}
	public static void execSQL(String sql, Object[] values,AfterDB afterDB) {
		if (!limit()) {
			getHandler().post(new ExecHandler(sql, values,afterDB));
		}
	}

	public static void dbUpload(DBAsync<Object> dbAsync) {
		if (!limit()) {
			getHandler().post(new DBUploadHandler(dbAsync));
		}
	}

	public static void excute(DBAsync<Object> dbAsync) {
		if (!limit()) {
			getHandler().post(new DBUploadHandler(dbAsync));
		}
	}
	
	/**
	 * 异步写文件
	 * @param filePath 文件路径
	 * @param fileContent 文件内容
	 */
	public static void writeFileAsync(final String filePath, final String fileContent) {
		// Posted without limit(), so file writes neither count against the cap nor get dropped by
		// it.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				byte[] toByte = HexUtil.hexStr2Bytes(fileContent);
				DCUtils.writeToFile(filePath, HexUtil.bytes2HexStr(toByte));
			}
		});
	}

	/***
	 * DB操作结合体  对应着命令模式
	 */
	private static abstract class DBOpers<T> implements Runnable {
		/**
		 * db and cursor hold the state of a single run and are closed in run()'s finally block.
		 */
		protected SQLiteDatabase db;
		protected Cursor cursor;
		public DBAsync<T> dbAsync;//是否需要回调

		/**
		 * (非 Javadoc 子类实现)
		 * @Title: excuteHandler
		 * @Description: 执行体调用
		 * @param @param db
		 * @param @return    设定文件
		 * @return T    返回类型
		 * @throws
		 */
		public abstract T excuteHandler(SQLiteDatabase db);

		@Override
		public void run() {
			try {
				// The database is opened on the DB thread. The callback gets both the result and
				// this same db before it is closed.
				db = DCDatabaseManager.getDBHelper().getSQLiteDatabase();
				if (dbAsync != null) {
					dbAsync.callback(excuteHandler(db), db);
				} else {
					excuteHandler(db);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				// Always gives back the slot taken in limit(), even on failure; otherwise the
				// count would stay at the cap and every later task would be dropped.
				handlerQueueLimiter.decrementAndGet();
				// The cursor and db are closed right after the callback returns, so a query
				// callback must finish reading its Cursor before it returns.
				finallyClose(db, cursor);
			}
		}

		/**
		 * 
		 * @Title: finallyClose
		 * @Description: 添加不用返回的close方法 
		 * @param @param db
		 * @param @param cursor    设定文件
		 * @return void    返回类型
		 * @throws
		 */
		public void finallyClose(SQLiteDatabase db, Cursor cursor) {
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					DCDatabaseManager.getDBHelper().closeSQLiteDatabase(db);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/***异步回调数据接口*/
	public interface AfterDB {
		/**
		 * @Title: execute
		 * @Description: AfterDB      实现接口
		 * @param @param db    设定文件 
		 * @return void    返回类型 
		 * @throws
		 */
		void execute(SQLiteDatabase db);
	}

	/*** 删除 */
	private static class DeleteHandler extends DBOpers<Integer> {
		private String table;
		private String whereClause;
		private String[] whereArgs;
		public DeleteHandler(String table, String whereClause,
				String[] whereArgs, DBAsync<Integer> dbAsync) {
			this.table = table;
			this.whereClause = whereClause;
			this.whereArgs = whereArgs;
			this.dbAsync = dbAsync;
		}

		@Override
		public Integer excuteHandler(SQLiteDatabase db) {
			return db.delete(table, whereClause, whereArgs);
		}
	}

	/*** 查询 */
	private static class QueryHandler extends DBOpers<Cursor> {
		private String table;
		private String[] columns;
		private String selection;
		private String[] selectionArgs;
		private String groupBy;
		private String having;
		private String orderBy;
		private String limit;
		public QueryHandler(String table, String[] columns, String selection,
				String[] selectionArgs, String groupBy, String having,
				String orderBy, String limit, DBAsync<Cursor> dbAsync) {
			this.table = table;
			this.columns = columns;
			this.selection = selection;
			this.selectionArgs = selectionArgs;
			this.groupBy = groupBy;
			this.having = having;
			this.orderBy = orderBy;
			this.dbAsync = dbAsync;
			this.limit = limit;
		}
		@Override
		public Cursor excuteHandler(SQLiteDatabase db) {
			// A null limit selects the query overload that has no LIMIT argument.
			if (this.limit == null)
				this.cursor = db.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy);
			else
				this.cursor = db.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit);
			// Stored in this.cursor so that run() closes it after the callback.
			return this.cursor;
		}
	}

	/*** 插入 */
	private static class InsertHandler extends DBOpers<Long> {
		private String nullColumnHack;
		private ContentValues values;
		private String table;
		public InsertHandler(String table, String nullColumnHack,
				ContentValues values, DBAsync<Long> dbAsync) {
			this.table = table;
			this.nullColumnHack = nullColumnHack;
			this.values = values;
			this.dbAsync = dbAsync;
		}

		@Override
		public Long excuteHandler(SQLiteDatabase db) {
			// this.db is the same database that run() just opened and passed in.
			return this.db.insert(table, nullColumnHack, values);
		}

	}

	/*** 仅在DB线程中执行回调 ***/
	private static class DBUploadHandler extends DBOpers<Object> {
		public DBUploadHandler(DBAsync<Object> dbAsync) {
			this.dbAsync = dbAsync;
		}

		@Override
		public Object excuteHandler(SQLiteDatabase db) {
			// The result is only a placeholder. This task exists to run the callback on the DB
			// thread while a database is open.
			return new Object();
		}
	}

	/***执行sql语句实现类*/
	private static class ExecHandler extends DBOpers<Object> {
		private String sql;
		private Object[] args;
		private AfterDB afterDB;
		public ExecHandler(String sql, Object[] args) {
			super();
			this.sql = sql;
			this.args = args;
		}

		public ExecHandler(String sql, Object[] args, AfterDB afterDB) {
			super();
			this.sql = sql;
			this.args = args;
			this.afterDB = afterDB;
		}

		@Override
		public Object excuteHandler(SQLiteDatabase db) {
			// Null args selects the execSQL overload without bind values. ExecHandler never sets
			// dbAsync, so afterDB is its only hook, and it runs on the DB thread while the db is
			// still open.
			if (args == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, args);
			}
			if(afterDB != null){
				afterDB.execute(db);
			}
			return null;
		}
	}
}
