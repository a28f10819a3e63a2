/*
 * Records what its constructors, adders and setters receive in public fields, so a test can read
 * back a bean built by a generated builder. Adders append to final lists created with the object,
 * while setters overwrite a field.
 */
package biz.dravetec.b_generation.demo;

import biz.dravetec.b_generation.demo.support.BgenWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The demo bean that BgenDemoGenerator writes BgenDemoBuilder for. It keeps what each member
 * receives, so a built bean shows what the chain set.
 */
public class BgenDemo<U> extends BgenWrapper<Byte> {

    public int ctorInt;
    public long ctorLong;
    public final List<Long> chain = new ArrayList<>();
    public final List<Date> chainAlt = new ArrayList<>();
    public final List<Integer> simple = new ArrayList<>();
    public String[] arr;
    public List<U> generic;
    public boolean genericFlag;
    public U genericValue;
    public String str;
    public int[] varArgs;

    public BgenDemo() {
    }

    public BgenDemo(int ctorInt, long ctorLong) {
        this.ctorInt = ctorInt;
        this.ctorLong = ctorLong;
    }

    /**
     * Returns the added value, not the bean, unlike addChainAlt.
     */
    public Long addChain(Long v) {
        chain.add(v);
        return v;
    }

    public BgenDemo addChainAlt(Date v) {
        chainAlt.add(v);
        return this;
    }

    public void addSimple(int v) {
        simple.add(v);
    }

    public void setArr(String[] arr) {
        this.arr = arr;
    }

    /**
     * One call sets three fields; T only bounds the argument, which is stored as List<U>.
     */
    public <T extends List<U>> void setGeneric(T generic, boolean genericFlag, U genericValue) {
        this.generic = generic;
        this.genericFlag = genericFlag;
        this.genericValue = genericValue;
    }

    public void setStr(String str) {
        this.str = str;
    }

    /**
     * Stores the array reference as passed, without a copy.
     */
    public void setVarArgs(int... varArgs) {
        this.varArgs = varArgs;
    }
}
