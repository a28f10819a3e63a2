/*
 * Each nested type covers one case the generator must handle. Person mixes setters, adders and
 * constructors with members that must be skipped, and records the calls it gets; Pair and Ranked
 * carry bounded type parameters; Shape is abstract; Base, Mid, Leaf, Tagged and StringItem pass
 * type variables down through a superclass and an interface.
 */
package biz.dravetec.b_generation.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small beans that the generator tests read.
 */
public class TestBeans {

    public static class Person {
        /**
         * The two-argument constructor, setName and addAlias each append a line here, so a test
         * can check which calls reached the bean and in what order.
         */
        public final List<String> calls = new ArrayList<>();

        public Person() {
        }

        public Person(String name, int... scores) {
            calls.add("new " + name + " " + scores.length);
        }

        /**
         * A constructor that takes the bean itself; the generator test expects no builder
         * constructor for it.
         */
        public Person(Person copy) {
        }

        public void setName(String name) {
            calls.add("name " + name);
        }

        public void setClass(String c) {
        }

        public Person addAlias(String... aliases) {
            calls.add("alias " + String.join(",", aliases));
            return this;
        }

        public void setTags(String[][] tags) {
        }

        public void setScores(Map<String, List<Integer>> scores) {
        }

        public <T extends Comparable<T>> void setBest(T best) {
        }

        @Deprecated
        public void setOld(int v) {
        }

        public static void setGlobal(int v) {
        }

        public String getName() {
            return null;
        }

        public String setNick(int v) {
            return null;
        }

        public void settle(int v) {
        }

        public void address(String a) {
        }
    }

    public static class Pair<K extends Number, V> {
        public void setEntry(Map.Entry<K, V> e) {
        }

        public <W extends List<V>> void setAll(W values) {
        }
    }

    public static class Ranked<T extends Comparable<? super T>> {
        public void setTop(T top) {
        }
    }

    public abstract static class Shape {
        public Shape() {
        }

        public void setSize(int size) {
        }
    }

    public interface Tagged<N> {
        default void setTag(N tag) {
        }
    }

    public static class Base<T> {
        public void setItem(T item) {
        }
    }

    /**
     * Mid passes its X on as Base's T, which gives two levels to resolve from Leaf.
     */
    public static class Mid<X> extends Base<X> {
    }

    public static class Leaf extends Mid<String> {
    }

    public static class StringItem extends Base<String> implements Tagged<Integer> {
    }
}
