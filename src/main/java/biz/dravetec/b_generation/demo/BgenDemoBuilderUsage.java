/*
 * Builds a BgenDemo through the generated builder's fluent calls and a construct callback, then
 * reads the result from the builder's bgenDemo field.
 */
package biz.dravetec.b_generation.demo;

import java.util.Arrays;
import java.util.Date;

/**
 * Demonstrates the b_generation builder usage.
 */
public class BgenDemoBuilderUsage {

    public BgenDemo create() {

        Date chainArg;

        // construct() passes the builder to the given consumer:
        BgenDemo<String> bean = new BgenDemoBuilder<String>()

            .addChain(9L)
            .addChainAlt(chainArg = new Date(0))

            .addSimple(99)

            .str("Bruce")
            .varArgs(0, 1, 2)
            .arr(new String[]{"a", "b", "c"})
            .generic(Arrays.asList("Lee"), false, "Rocks")
            .value((byte) 44)

            .construct(builder -> {

                // Runs inside the construct callback, calling addSimple ten times with 0 through 9
                // after the single addSimple(99) in the chain.
                for (int i = 0; i < 10; i++) {
                    builder.addSimple(i);
                }
            })

            .bgenDemo;

        // Changes the Date given to addChainAlt after building, from epoch 0 to 60000 ms.
        chainArg.setTime(60 * 1000);

        return bean;
    }
}
