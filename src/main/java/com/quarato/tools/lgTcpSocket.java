/*
 * Shared TCP client that keeps one connection open on a background thread and reconnects after a
 * pause whenever it drops. Received bytes are passed one at a time, together with connection state
 * changes, to a static CntCbk. Connect starts a SocketThread only when none is running, and Close
 * stops it. Send queues each buffer on a single-thread executor that hands it to the SocketThread
 * current when the task runs. The socket streams are shared between the connection thread and the
 * sender, with SocketThread's Close and SendData both synchronized.
 */
package com.quarato.tools;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Socket接口封装
 *
 */

public class lgTcpSocket implements Serializable {
    public static final String TAG = "lgTcpSocket";
    /*######################################################################*/
    public enum CntState {
        /**
         * CNTing is reported before each connect attempt, CNTed once the streams are open, and
         * disCNT after end of stream or an I/O error.
         */
        CNTing, CNTed, disCNT;
    }

    public interface CntCbk {
        /**
         * Called on the connection thread, once for each received byte, in order.
         */
        void lgTcpSocketRecvCbk(lgTcpSocket s, byte rv);
        void lgTcpSocketStateCbk(lgTcpSocket s, CntState state);
    }

    public interface SendCbk {
        /**
         * SendData reports only 1.0f, after a full write and flush.
         */
        void lgTcpSocketSendCbk(float pg);
    }

    /*######################################################################*/
    public static CntCbk mRecvCbk = null;
    /**
     * Null means no connection thread is running. Connect is ignored while it is set, so a new
     * host or port needs Close first.
     */
    private SocketThread mThread = null;
    private final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();

    /*######################################################################*/
    private static final lgTcpSocket mSingleClass = new lgTcpSocket();

    /**
     * Returns the one instance created when the class loads.
     */
    public static lgTcpSocket getInstance() {
        return mSingleClass;
    }

    /*######################################################################*/
    public void Connect(String host, int port, int timeOutMs, CntCbk CBK) {
        // Returns at once; the outcome arrives through the CntCbk state callbacks.
        startSocketThread(host, port, timeOutMs, CBK);
    }

    public boolean IsConnect() {
        if (mThread == null) return false;

        // mSocket is assigned before connect finishes, so this reports false for the length of an
        // attempt.
        return mThread.IsConnect();
    }

    public void Close() {
        stopSocketThread();
    }

    /**
     * Sends run one after another, in call order, on one background thread, and the method always
     * returns 0, so the result says nothing about delivery.
     */
    public synchronized int Send(final byte[] data, final SendCbk cbk) {
        if (data != null) {
            // The data is logged here before queueing and again by SendData after the write.
            lgUtil.lgShowByteArray("SendData: ",data,data.length,true,true);
        }
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mThread is read when the task runs, so a Close in between drops the data
                // silently.
                SocketThread thread = mThread;
                if (thread != null)
                    thread.SendData(data, cbk);
            }
        });
        return 0;
    }

    /*######################################################################*/
    private void startSocketThread(final String host, final int port, final int timeOutMs, final CntCbk CBK) {
        if (mThread == null) {
            mRecvCbk = CBK;
            mThread = new SocketThread(host, port, timeOutMs);
            mThread.start();
        }
    }

    private void stopSocketThread() {
        if (mThread != null) {
            // The callback is cleared and IsExit set before Close. The exception that closing
            // raises in a blocked read then ends the loop without a disCNT callback, and interrupt
            // cuts short the pause between attempts.
            mRecvCbk = null;
            mThread.IsExit = true;
            mThread.Close();
            mThread.interrupt();
            mThread = null;
        }
    }

    /*######################################################################*/
    private class SocketThread extends Thread implements Serializable {
        /**
         * Used when the constructor gets a null host, a port of 0 or less, or a timeout of 100 ms
         * or less.
         */
        private String Host = "192.168.1.1";
        private int    Port = 2000;
        private int    CntTimeOutMs = 2000;

        private boolean IsExit = false;
        /**
         * One read takes at most 4000 bytes, and each byte is passed on before the next read.
         */
        private byte[]  ReadBuf = new byte[4000];
        private Socket  mSocket = null;
        private InputStream IptSt = null;
        private OutputStream OptSt = null;
        private SendCmdThread mSendCmdTh = null;

        private SocketThread(String host, int port, int timeOutMs) {
            if (host != null) Host = host;
            if (port > 0) Port = port;
            if (timeOutMs > 100) CntTimeOutMs = timeOutMs;

            IsExit = false;
        }

        /**
         * Synchronized, like SendData, as the connection thread and the caller may close at once.
         */
        private synchronized void Close() {
            try {
                if (OptSt != null) {
                    OptSt.close();
                    OptSt = null;
                }
                if (IptSt != null) {
                    IptSt.close();
                    IptSt = null;
                }
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stopping it here means each new connection starts a fresh SendCmdThread.
            stopSendCmdThread();
        }

        public boolean IsConnect() {
            return mSocket != null && mSocket.isConnected();
        }

        private synchronized int SendData(byte[] data, SendCbk cbk) {
            // Gives -1 for empty data or no open stream, data.length on success, and 0 after a
            // write error. The error also closes the connection, so the run loop goes on to
            // reconnect.
            if (data == null || data.length < 1) return -1;
            if (OptSt == null) return -1;

            int ret = 0;
            try {
                OptSt.write(data);
                OptSt.flush();
                ret = data.length;
                lgUtil.lgShowByteArray("SendData",data,data.length,true,true);
                if (cbk != null) cbk.lgTcpSocketSendCbk(1.0f);
            } catch (IOException e) {
                Close();
                ret = 0;
            }
            return ret;
        }

        @Override
        public void run() {
            long recTime = 0;
            while (!IsExit) {
                try {
                    if (mSocket == null) {
                        // 两次连接尝试之间至少间隔 CntTimeOutMs
                        long tm = System.currentTimeMillis();
                        long tmout = 0;
                        // With CntTimeOutMs 2000, a drop 500 ms after the last attempt began gives
                        // a 1500 ms sleep. After more than 2000 ms it connects at once and recTime
                        // becomes now.
                        if((tm-recTime)>CntTimeOutMs)
                            recTime = tm;
                        else
                            tmout = CntTimeOutMs-(tm-recTime);

                        try {
                            Thread.sleep(tmout);
                        } catch (InterruptedException e) {
                            // An interrupt during the pause ends the thread instead of retrying.
                            IsExit = true;
                            break;
                        }

                        Log.i(TAG, "连接开始: " + Host + ":" + Port + "  TO:" + CntTimeOutMs);
                        StateCbk(CntState.CNTing);
                        Socket socket = new Socket();
                        // mSocket is set before connect, so a Close from another thread can end an
                        // attempt that is still running.
                        mSocket = socket;
                        InetSocketAddress socketAddress = new InetSocketAddress(Host, Port);
                        socket.connect(socketAddress, CntTimeOutMs);

                        socket.setKeepAlive(true);

                        OptSt = socket.getOutputStream();
                        IptSt = socket.getInputStream();

                        Log.i(TAG, "连接成功: " + Host + ":" + Port);
                        StateCbk(CntState.CNTed);

                        // Runs only after the streams are open.
                        startSendCmdThread();
                    }

                    // A local copy keeps a concurrent Close, which nulls IptSt, from breaking this
                    // read.
                    InputStream iptSt = IptSt;
                    if (mSocket != null && iptSt != null) {
                        //接收数据
                        Log.i(TAG, "ReadData ing ...");
                        // Blocks until data arrives, the peer closes, or the socket is closed.
                        int rd = iptSt.read(ReadBuf);
                        // A negative count means the peer closed the stream.
                        if (rd < 0) {
                            Log.e(TAG, "读取异常!");
                            Close();
                            StateCbk(CntState.disCNT);
                        } else {
                            lgUtil.lgShowByteArray(ReadBuf,rd,true,false);
                            for (int i = 0; i < rd; i++) {
                                CntCbk cbk = mRecvCbk;
                                if (cbk != null) cbk.lgTcpSocketRecvCbk(lgTcpSocket.this, ReadBuf[i]);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Close();
                    StateCbk(CntState.disCNT);
                    if (mSocket != null) Log.e(TAG, "读取异常，关闭，重连...");
                    else Log.e(TAG, "重连中...");
                }

            }
            // Reached only once IsExit is set or the pause is interrupted.
            mRecvCbk = null;
            Close();
            Log.e(TAG, "退出 连接 线程");
        }


        private void StateCbk(CntState state) {
            // Reads the callback into a local first, because Close on another thread may null it
            // at any moment.
            CntCbk cbk = mRecvCbk;
            if (cbk != null) cbk.lgTcpSocketStateCbk(lgTcpSocket.this, state);
        }

        private void startSendCmdThread() {
            if (mSendCmdTh == null) {
                mSendCmdTh = new SendCmdThread();
                mSendCmdTh.start();
            }
        }

        private void stopSendCmdThread() {
            if (mSendCmdTh != null) {
                mSendCmdTh.IsExit = true;
                mSendCmdTh.interrupt();
                mSendCmdTh = null;
            }
        }

        /*######################################################################*/
        private class SendCmdThread extends Thread {
            public boolean IsExit = false;

            // 返回 true 表示睡眠被中断
            private boolean mSleep(long ms) {
                boolean ret = false;
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    ret = true;
                }
                return ret;
            }

            @Override
            public void run() {
                // Sends nothing; it only sleeps in 500 ms steps until IsExit is set or an
                // interrupt ends it.
                while (!IsExit) {
                    if (mSleep(500)) return;
                }
            }
        }
    }
}
