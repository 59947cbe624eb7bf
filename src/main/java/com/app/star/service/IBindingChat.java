/*
 * Gives each of the seven methods a fixed transaction code and carries every call as a Parcel: the
 * Proxy writes the interface token, then every int argument, then every string argument, and the
 * Stub checks the token, picks the method by code and reads the arguments back in that order.
 * Every call is two-way, so the caller waits until the service has replied.
 */
package com.app.star.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the chat services (ConnectServerService, ConnectServerFDMBService) offer their screens,
 * written as the AIDL tool would write it: a bound screen calls the service in its own process
 * through the Stub itself, from another process through the Proxy.
 */
public interface IBindingChat extends IInterface
{
	/** Disconnects from the chat server. */
	void close() throws RemoteException;

	/** Asks the open screens to load the room info. */
	void init() throws RemoteException;

	/** Starts listening for group messages. */
	void groupChat() throws RemoteException;

	/** Starts listening for one-to-one messages. */
	void aloneChat() throws RemoteException;

	void sendRegEven(int uid, String qids) throws RemoteException;

	/**
	 * Travels as the two ints first and the two strings after, which matches the parameter order
	 * here.
	 */
	void sendAloneChat(int from_uid, int to_uid, String content, String imgs) throws RemoteException;

	void sendGroupChat(int qid, int uid, String content, String imgs) throws RemoteException;

	abstract class Stub extends Binder implements IBindingChat
	{
		/**
		 * Written as the interface token by every Proxy call and checked by enforceInterface in
		 * onTransact; it also keys attachInterface, so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.app.star.service.IBindingChat";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION; the range check in onTransact
		 * relies on close being the lowest and sendGroupChat the highest, so a new method must
		 * take the next number and the upper bound must move with it.
		 */
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_groupChat = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_aloneChat = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_sendRegEven = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_sendAloneChat = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_sendGroupChat = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so queryLocalInterface in asInterface returns
			// it directly for callers in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/** The service itself when it runs in this process, else a proxy to it. */
		public static IBindingChat asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Yields the registered Stub only when the binder lives in this process; a binder from
			// another process gives null here and falls through to a Proxy.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IBindingChat)
			{
				return (IBindingChat) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Answers the framework's interface query with DESCRIPTOR and stops; no service method
			// runs.
			if (code == INTERFACE_TRANSACTION)
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface's range go to Binder's default handling, which reports
			// them as not handled unless they are built-in codes.
			if (code < TRANSACTION_close || code > TRANSACTION_sendGroupChat)
			{
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException if the parcel does not start with DESCRIPTOR, so only
			// callers of this interface reach the switch.
			data.enforceInterface(DESCRIPTOR);
			switch (code)
			{
				case TRANSACTION_close:
					close();
					break;
				case TRANSACTION_init:
					init();
					break;
				case TRANSACTION_groupChat:
					groupChat();
					break;
				case TRANSACTION_aloneChat:
					aloneChat();
					break;
				case TRANSACTION_sendRegEven:
					// Java evaluates arguments left to right, so readInt runs before readString,
					// matching the Proxy's ints-then-strings layout.
					sendRegEven(data.readInt(), data.readString());
					break;
				case TRANSACTION_sendAloneChat:
					sendAloneChat(data.readInt(), data.readInt(), data.readString(), data.readString());
					break;
				// The range check above leaves sendGroupChat as the only code that can reach
				// default.
				default:
					sendGroupChat(data.readInt(), data.readInt(), data.readString(), data.readString());
					break;
			}
			// Marks the reply as successful so the Proxy's readException returns normally.
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IBindingChat
		{
			private final IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			@Override
			public void close() throws RemoteException
			{
				// Passes null arrays, so the parcel holds only the interface token.
				call(TRANSACTION_close, null, null);
			}

			@Override
			public void init() throws RemoteException
			{
				call(TRANSACTION_init, null, null);
			}

			@Override
			public void groupChat() throws RemoteException
			{
				call(TRANSACTION_groupChat, null, null);
			}

			@Override
			public void aloneChat() throws RemoteException
			{
				call(TRANSACTION_aloneChat, null, null);
			}

			@Override
			public void sendRegEven(int uid, String qids) throws RemoteException
			{
				call(TRANSACTION_sendRegEven, new int[] { uid }, new String[] { qids });
			}

			@Override
			public void sendAloneChat(int from_uid, int to_uid, String content, String imgs) throws RemoteException
			{
				call(TRANSACTION_sendAloneChat, new int[] { from_uid, to_uid }, new String[] { content, imgs });
			}

			@Override
			public void sendGroupChat(int qid, int uid, String content, String imgs) throws RemoteException
			{
				call(TRANSACTION_sendGroupChat, new int[] { qid, uid }, new String[] { content, imgs });
			}

			/** Sends the ints, then the strings, in the order onTransact reads them. */
			private void call(int code, int[] ints, String[] strings) throws RemoteException
			{
				// Both parcels come from Android's pool and go back in the finally block even when
				// transact throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					for (int i = 0; ints != null && i < ints.length; i++)
					{
						data.writeInt(ints[i]);
					}
					for (int i = 0; strings != null && i < strings.length; i++)
					{
						data.writeString(strings[i]);
					}
					// Flags 0 makes this a two-way call: the thread blocks until the service has
					// run the method and written the reply.
					mRemote.transact(code, data, reply, 0);
					// Rethrows on this side an exception the service side wrote into the reply;
					// after writeNoException it returns normally.
					reply.readException();
				} finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
