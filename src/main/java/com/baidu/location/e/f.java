/*
 * Abstract base whose dispatch methods wrap the current instance, with the given data and flag, in
 * a helper object and either hand it to a caller-supplied executor or call start on it directly.
 * If building, submitting or starting that helper throws, the failure goes to the subclass through
 * a(false).
 */
package com.baidu.location.e;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class f {

    public static int g_2 = a.g;

    private static String a_4 = "10.0.0.172";

    private static int b_3 = 80;

    protected static int p = 0;

    public String h = null;
    public int i = 1;
    public String j_3 = null;

    public Map<String, Object> k_2 = null;

    public String l_2 = null;
    public byte[] m_2 = null;

    public byte[] n = null;
    public String o = null;

    public abstract void a();

    public abstract void a(boolean isSucess);

    public void a(ExecutorService es) {
        try {
            g t = new g(this);
            es.execute(t);
        } catch (Throwable igonred) {
            // Failure is reported on the calling thread, so a subclass still gets a(false) when
            // the task was never submitted.
            this.a(false);
        }
    }

    public void a(ExecutorService es,
            String data) {
        try {
            j t = new j(this, data);
            es.execute(t);
        } catch (Throwable igonred) {
            this.a(false);
        }
    }

    public void a(ExecutorService es, boolean flag,
            String data) {
        try {
            h t = new h(this, data, flag);
            es.execute(t);
        } catch (Throwable igonred) {
            this.a(false);
        }
    }

    /**
     * 以线程方式启动
     */
    public void b(String data) {
        try {
            i t = new i(this, data);
            t.start();
        } catch (Throwable igonred) {
            this.a(false);
        }
    }

}
