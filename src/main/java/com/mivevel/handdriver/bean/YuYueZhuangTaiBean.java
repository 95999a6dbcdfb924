/*
 * Groups integer status fields into three holders, Tongyongbean, Putongbean and Jishibean.
 * YuYueZhuangTaiResult carries all three, and YuYueZhuangTaiBean exposes that result through
 * Result. Every field in the three holders is an int, so a field that was never set reads 0 and
 * cannot be told apart from a stored 0. Each nested class is inner and non-static: a Tongyongbean,
 * for example, is built as bean.new Tongyongbean() from a YuYueZhuangTaiBean. The classes do no
 * computing; each accessor passes one value in or out.
 */
package com.mivevel.handdriver.bean;

import com.mivevel.handdriver.base.BaseBean;

public class YuYueZhuangTaiBean extends BaseBean {

    /**
     * Result and the fields of every nested class have no access modifier. Code in
     * com.mivevel.handdriver.bean can therefore read and write them directly, without going
     * through the accessors.
     */
    YuYueZhuangTaiResult Result;

    /**
     * Returns null until setResult has stored a result or code in the same package has assigned
     * the field directly.
     */
    public YuYueZhuangTaiResult getResult() {
        return Result;
    }

    /**
     * Stores the reference as given; passing null clears it, and getResult then returns null.
     */
    public void setResult(YuYueZhuangTaiResult result) {
        Result = result;
    }

    /**
     * Eighteen int fields in all, declared in two places: k1 through jy here, and five more after
     * the first accessors. Both groups are ordinary instance fields of the same object with no
     * initializers, so the split has no effect on how an instance starts out.
     */
    public class Tongyongbean {
        int k1;
        int k2;
        int k3;
        int k1mnks;
        int k1fwu;
        int jf;
        int jd;
        int zx;
        int pxjlh;
        //网上录档案
        int wslda;
        int zkzh;
        int k1mnhg;
        int jy;

        /**
         * The accessors do not follow the declaration order: jy comes first, then the five fields
         * declared further down, then k1 through k1mnhg.
         */
        public int getJy() {
            return jy;
        }

        public void setJy(int jy) {
            this.jy = jy;
        }

        public int getK1gz() {
            return k1gz;
        }

        public void setK1gz(int k1gz) {
            this.k1gz = k1gz;
        }

        public int getK1ksyy() {
            return k1ksyy;
        }

        public void setK1ksyy(int k1ksyy) {
            this.k1ksyy = k1ksyy;
        }

        public int getK1ksyysh() {
            return k1ksyysh;
        }

        public void setK1ksyysh(int k1ksyysh) {
            this.k1ksyysh = k1ksyysh;
        }

        public int getK1td() {
            return k1td;
        }

        public void setK1td(int k1td) {
            this.k1td = k1td;
        }

        public int getK1hg() {
            return k1hg;
        }

        public void setK1hg(int k1hg) {
            this.k1hg = k1hg;
        }

        /**
         * These five are instance fields like those above. The getters earlier in the class can
         * use them because Java resolves field names across the whole class body, not just the
         * lines before the use.
         */
        int k1gz, k1ksyy, k1ksyysh, k1td, k1hg;

        public int getK1() {

            return k1;
        }

        public void setK1(int k1) {
            this.k1 = k1;
        }

        public int getK2() {
            return k2;
        }

        public void setK2(int k2) {
            this.k2 = k2;
        }

        public int getK3() {
            return k3;
        }

        public void setK3(int k3) {
            this.k3 = k3;
        }

        public int getK1mnks() {
            return k1mnks;
        }

        public void setK1mnks(int k1mnks) {
            this.k1mnks = k1mnks;
        }

        public int getK1fwu() {
            return k1fwu;
        }

        public void setK1fwu(int k1fwu) {
            this.k1fwu = k1fwu;
        }

        public int getJf() {
            return jf;
        }

        public void setJf(int jf) {
            this.jf = jf;
        }

        public int getJd() {
            return jd;
        }

        public void setJd(int jd) {
            this.jd = jd;
        }

        public int getZx() {
            return zx;
        }

        public void setZx(int zx) {
            this.zx = zx;
        }

        public int getPxjlh() {
            return pxjlh;
        }

        public void setPxjlh(int pxjlh) {
            this.pxjlh = pxjlh;
        }

        public int getWslda() {
            return wslda;
        }

        public void setWslda(int wslda) {
            this.wslda = wslda;
        }

        public int getZkzh() {
            return zkzh;
        }

        public void setZkzh(int zkzh) {
            this.zkzh = zkzh;
        }

        public int getK1mnhg() {
            return k1mnhg;
        }

        public void setK1mnhg(int k1mnhg) {
            this.k1mnhg = k1mnhg;
        }
    }

    //普通预约状态
    public class Putongbean {
        /**
         * Nineteen int fields declared in one statement. The accessor pairs follow in a different
         * order; for example, k2fcyysh's pair comes first although that field is declared last.
         */
        int k2gz, k2ksyy, k2ksyysh, k2td, k2hg, k2fwu, k3gz, k3fcyy, k3fcyysh, k3ksyy, k3ksyysh, k3td, k3kshg, k3fwu, k3llkssh, k3lltd, k3llhg, k2fcyy, k2fcyysh;

        public int getK2fcyysh() {
            return k2fcyysh;
        }

        public void setK2fcyysh(int k2fcyysh) {
            this.k2fcyysh = k2fcyysh;
        }

        public int getK2gz() {
            return k2gz;
        }

        public void setK2gz(int k2gz) {
            this.k2gz = k2gz;
        }

        public int getK2ksyy() {
            return k2ksyy;
        }

        public void setK2ksyy(int k2ksyy) {
            this.k2ksyy = k2ksyy;
        }

        public int getK2ksyysh() {
            return k2ksyysh;
        }

        public void setK2ksyysh(int k2ksyysh) {
            this.k2ksyysh = k2ksyysh;
        }

        public int getK2td() {
            return k2td;
        }

        public void setK2td(int k2td) {
            this.k2td = k2td;
        }

        public int getK2hg() {
            return k2hg;
        }

        public void setK2hg(int k2hg) {
            this.k2hg = k2hg;
        }

        public int getK2fwu() {
            return k2fwu;
        }

        public void setK2fwu(int k2fwu) {
            this.k2fwu = k2fwu;
        }

        public int getK3gz() {
            return k3gz;
        }

        public void setK3gz(int k3gz) {
            this.k3gz = k3gz;
        }

        public int getK3fcyy() {
            return k3fcyy;
        }

        public void setK3fcyy(int k3fcyy) {
            this.k3fcyy = k3fcyy;
        }

        public int getK3fcyysh() {
            return k3fcyysh;
        }

        public void setK3fcyysh(int k3fcyysh) {
            this.k3fcyysh = k3fcyysh;
        }

        public int getK3ksyy() {
            return k3ksyy;
        }

        public void setK3ksyy(int k3ksyy) {
            this.k3ksyy = k3ksyy;
        }

        public int getK3ksyysh() {
            return k3ksyysh;
        }

        public void setK3ksyysh(int k3ksyysh) {
            this.k3ksyysh = k3ksyysh;
        }

        public int getK3td() {
            return k3td;
        }

        public void setK3td(int k3td) {
            this.k3td = k3td;
        }

        public int getK3kshg() {
            return k3kshg;
        }

        public void setK3kshg(int k3kshg) {
            this.k3kshg = k3kshg;
        }

        public int getK3fwu() {
            return k3fwu;
        }

        public void setK3fwu(int k3fwu) {
            this.k3fwu = k3fwu;
        }

        public int getK3llkssh() {
            return k3llkssh;
        }

        public void setK3llkssh(int k3llkssh) {
            this.k3llkssh = k3llkssh;
        }

        public int getK3lltd() {
            return k3lltd;
        }

        public void setK3lltd(int k3lltd) {
            this.k3lltd = k3lltd;
        }

        public int getK3llhg() {
            return k3llhg;
        }

        public void setK3llhg(int k3llhg) {
            this.k3llhg = k3llhg;
        }

        public int getK2fcyy() {
            return k2fcyy;
        }

        public void setK2fcyy(int k2fcyy) {
            this.k2fcyy = k2fcyy;
        }
    }

    /**
     * Shares the names k2gz, k2ksyy, k2ksyysh, k2td, k2hg, k2fwu, k3gz, k3ksyy, k3ksyysh, k3td,
     * k3kshg, k3fwu, k3llkssh, k3lltd and k3llhg with Putongbean. It is a separate class, though,
     * so setting a value on one never changes the other. Where Putongbean has k2fcyy, k2fcyysh,
     * k3fcyy and k3fcyysh, this class has k2pxpj, k2pxyy, k3pxpj and k3pxyy instead.
     */
    public class Jishibean {
        int k2gz, k2ksyy, k2ksyysh, k2td, k2hg, k2fwu;

        public int getK2gz() {
            return k2gz;
        }

        public void setK2gz(int k2gz) {
            this.k2gz = k2gz;
        }

        public int getK2ksyy() {
            return k2ksyy;
        }

        public void setK2ksyy(int k2ksyy) {
            this.k2ksyy = k2ksyy;
        }

        public int getK2ksyysh() {
            return k2ksyysh;
        }

        public void setK2ksyysh(int k2ksyysh) {
            this.k2ksyysh = k2ksyysh;
        }

        public int getK2td() {
            return k2td;
        }

        public void setK2td(int k2td) {
            this.k2td = k2td;
        }

        public int getK2hg() {
            return k2hg;
        }

        public void setK2hg(int k2hg) {
            this.k2hg = k2hg;
        }

        public int getK2fwu() {
            return k2fwu;
        }

        public void setK2fwu(int k2fwu) {
            this.k2fwu = k2fwu;
        }

        /**
         * Thirteen more int fields, declared partway through the class between the k2 accessors
         * and their own. Their position makes no difference to how the object is built or read.
         */
        int k3gz, k3pxpj, k3pxyy, k3ksyy, k3ksyysh, k3td, k3kshg, k3fwu, k3llkssh, k3lltd, k3llhg, k2pxpj, k2pxyy;

        public int getK3gz() {
            return k3gz;
        }

        public void setK3gz(int k3gz) {
            this.k3gz = k3gz;
        }

        public int getK3pxpj() {
            return k3pxpj;
        }

        public void setK3pxpj(int k3pxpj) {
            this.k3pxpj = k3pxpj;
        }

        public int getK3pxyy() {
            return k3pxyy;
        }

        public void setK3pxyy(int k3pxyy) {
            this.k3pxyy = k3pxyy;
        }

        public int getK3ksyy() {
            return k3ksyy;
        }

        public void setK3ksyy(int k3ksyy) {
            this.k3ksyy = k3ksyy;
        }

        public int getK3ksyysh() {
            return k3ksyysh;
        }

        public void setK3ksyysh(int k3ksyysh) {
            this.k3ksyysh = k3ksyysh;
        }

        public int getK3td() {
            return k3td;
        }

        public void setK3td(int k3td) {
            this.k3td = k3td;
        }

        public int getK3kshg() {
            return k3kshg;
        }

        public void setK3kshg(int k3kshg) {
            this.k3kshg = k3kshg;
        }

        public int getK3fwu() {
            return k3fwu;
        }

        public void setK3fwu(int k3fwu) {
            this.k3fwu = k3fwu;
        }

        public int getK3llkssh() {
            return k3llkssh;
        }

        public void setK3llkssh(int k3llkssh) {
            this.k3llkssh = k3llkssh;
        }

        public int getK3lltd() {
            return k3lltd;
        }

        public void setK3lltd(int k3lltd) {
            this.k3lltd = k3lltd;
        }

        public int getK3llhg() {
            return k3llhg;
        }

        public void setK3llhg(int k3llhg) {
            this.k3llhg = k3llhg;
        }

        public int getK2pxpj() {
            return k2pxpj;
        }

        public void setK2pxpj(int k2pxpj) {
            this.k2pxpj = k2pxpj;
        }

        public int getK2pxyy() {
            return k2pxyy;
        }

        public void setK2pxyy(int k2pxyy) {
            this.k2pxyy = k2pxyy;
        }
    }

    /**
     * Holds one reference to each of the three holders. Each can be null independently of the
     * others, so code such as getTongyong().getK1() must check the holder before reading from it.
     */
    public class YuYueZhuangTaiResult {


        /**
         * The setters below assign these capitalised fields without this, because each lower-case
         * parameter is a different name.
         */
        Jishibean Jishi;
        Putongbean Putong;
        Tongyongbean Tongyong;

        public Jishibean getJishi() {
            return Jishi;
        }

        public void setJishi(Jishibean jishi) {
            Jishi = jishi;
        }

        public Putongbean getPutong() {
            return Putong;
        }

        public void setPutong(Putongbean putong) {
            Putong = putong;
        }

        public Tongyongbean getTongyong() {
            return Tongyong;
        }

        /**
         * Replaces only the Tongyongbean reference; the Jishi and Putong holders are left as they
         * were.
         */
        public void setTongyong(Tongyongbean tongyong) {
            Tongyong = tongyong;
        }
    }
}
