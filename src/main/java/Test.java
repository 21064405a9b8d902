/**
 * Runs a fixed list of expression checks through Calculator.calculate, printing each result in
 * ASCII form with its timing, and reports totals at the end. test compares the printed result with
 * an expected string, and optionally with a known-wrong string. test1 first evaluates the expected
 * and wrong strings through the calculator, so both sides are compared in the same printed form.
 * The three static counters are shared by every call and are read only by the last line of main,
 * so all checks must run before it.
 */
public class Test {

    /**
     * nright counts results equal to expect; nexpected counts results that came out as
     * anticipated, either right with no wrong string given or equal to the given wrong string;
     * ntotal counts every check.
     */
    private static int nright = 0, nexpected = 0, ntotal = 0;

    /**
     * Only calculate is timed, not formatting. A null expect never matches, so it always takes the
     * wrong branch; a right result with a wrong string given raises nright but not nexpected.
     */
    private static void test(String input, String expect, String wrong) {
        ntotal ++;
        System.out.println("Calculating " + input);
        long tm = System.currentTimeMillis();
        Number res = Calculator.calculate(input);
        tm = System.currentTimeMillis() - tm;
        String str = Format.ASCII.stringTo(res);
        System.out.println("Got " + str);
        if (str.equals(expect)) {
            nright ++;
            if (wrong != null) System.out.println("Unexpectedly right");
            else nexpected ++;
        } else {
            System.out.println("!!! " + expect);
            if (wrong != null && str.equals(wrong)) {
                System.out.println("Wrong as expected");
                nexpected ++;
            } else System.out.println("Wrong");
        }
        System.out.println(Util.timeToString(tm));
    }

    /**
     * Evaluating expect first means the check asserts that two expressions yield the same printed
     * value, not a literal spelling; for example "1+L_1" is compared in whatever form the
     * calculator prints it.
     */
    private static void test1(String input, String expect, String wrong) {
        if (expect != null)
            expect = Format.ASCII.stringTo(Calculator.calculate(expect));
        if (wrong != null)
            wrong = Format.ASCII.stringTo(Calculator.calculate(wrong));
        test(input, expect, wrong);
    }

    private static void test(String input, String expect) {
        test(input, expect, null);
    }

    private static void test1(String input, String expect) {
        test1(input, expect, null);
    }

    /**
     * Checks are grouped under printed "----" headers that only label output and do not touch the
     * counters.
     */
    public static void main(String[] args) {

        System.out.println("---- Simple rational arithmetic works.");
        test("1-(2+3)", "-4");
        // Minus and plus group left to right: (1−2)+3 = 2.
        test("1-2+3", "2");
        test("2/3", "2/3");
        test("2/2", "1");
        test("2*3", "6");
        // A parenthesis directly after a number multiplies: 2(3) = 6.
        test("2(3)", "6");
        test("1+2/3", "5/3");
        test("2^(1+3)", "16");

        // Unary minus applies after ^: −(2^4) = −16, whereas pow(−2,4) raises −2 itself.
        test("-2^4", "-16");
        test("pow(-2,4)", "16");
        // ^ groups to the right and the inner minus binds after ^: −(2^(−(2^3))) = −(2^−8) =
        // −1/256; grouping to the left would give −1/64.
        test("-2^-2^3", "-1/256");
        // Three unary minuses reduce to one.
        test("---(2)", "-2");

        System.out.println("---- There is no particular limit to size of number.");
        // The whole exact power is compared as a string, so no rounding or fixed-width overflow
        // may occur.
        test("9^99", "29512665430652752148753480226197736314359272517043832886063884637676943433478020332709411004889");

        System.out.println("---- Can specify matrix.");
        // The expected form omits the trailing 0 of the first row, so equal matrices must print
        // identically.
        test("M(2,1,0;1,0,1;1)", "M(2,1;1,0,1;1)");
        test("M(2,1)", "M(2,1)");

        System.out.println("---- Negative dim Matrixes are zero.");
        test("M(2,2,1)", "0");
        test("M(2,2;1,1,1)", "0");

        System.out.println("---- Simple arithmetic with matrix.");
        // Division by 2 becomes a rational coefficient printed in front of the matrix.
        test("-M(2,1)/2", "-1/2M(2,1)");
        test("M(2,1;1,0,1;1)+M(2,1;1,0,1;1)", "2M(2,1;1,0,1;1)");

        System.out.println("---- Can specify gamma.");
        test("G", "G");
        test("G+G", "2G");

        System.out.println("---- Can apply gamma to matrix.");
        // Operators are applied by writing them in front of a matrix with no symbol between.
        test("trivializeGM(2,0,1;1,1)", "(4-2g)w.L");
        test("GM(2,0,0;1,1,0)", "2F^2_1(1,0,1)+F^2_1(1,1)-M(2,1;1,1)+2M(3,1)");

        System.out.println("---- Simple polynomial of d and g works.");
        // The product is expanded, with d written before g inside each monomial.
        test("g*g(d+1)", "dg^2+g^2");

        System.out.println("---- d and g commute with G and T.");
        // g moves to the front of each term while T and G keep their written order, giving the
        // cross term 2gTG.
        test("T(G+g)^2", "g^2T+2gTG+TG^2");

        System.out.println("---- Can apply T to matrix.");
        test("TM(1)", "M(1;1)");

        System.out.println("---- Can apply L to matrix.");
        test("LM(2;1)", "2M(2,0,1;1)+M(2;1,0,1)");

        System.out.println("---- Matrixes turn to numbers.");
        test("trivializeM(1,2)", "w.w");
        test("trivializeM(1,0,2)", "L.L");
        test("trivializeM(1,1,1)", "w.L");
        test("trivializeM(1,2;1,1)", "(-2+2g)w.w");
        test("trivializeM(1,2;1,0,1)", "dw.w");

        System.out.println("---- F and GF.");
        test("F^2_1(dim_b=1)", "F^2_1(dim_b=1)");
        test("F(1)", "F(1)");
        test("G*F(1)", "GF(1)");
        test("GF(1)", "GF(1)");

        System.out.println("---- Can specify genus and dim_b.");
        // genus=g-1 is expected back in the output but dim_b=1 is left out; the next line expects
        // the reverse, genus=g dropped and dim_b=3 kept.
        test("M(dim_b=1;genus=g-1;1)", "M(genus=-1+g;1)");
        test("M(dim_b=3;genus=g;1)", "M(dim_b=3;1)");

        System.out.println("---- c.");
        // From here test1 is used, so the right side is evaluated too and only equal values are
        // required.
        test1("c(1)", "1+L_1");
        test1("c(2)", "1-H_2+L_1-L_1H_2+L_1L_2+L_2");
        test1("c(3,1)", "-H_2-H_3+L_1+L_2+L_3");
        // c(4) less c(4,k) for k = 1 to 4 is expected to leave exactly 1.
        test1("c(4)-c(4,1)-c(4,2)-c(4,3)-c(4,4)", "1");

        System.out.println("---- sort.");
        test("T_1", "T_1");
        // Subscript 0 is expected to print without its subscript, while T_1 keeps it.
        test("T_0", "T");
        // The subscript may be a parenthesized expression; 1+1 is evaluated before sort runs.
        test1("sort(H_(1+1))", "GT^2-TGT");
        test1("sort(H_2L_(4/2))", "GT_1T-T_1GT");
        test1("sort(H_1H_2L_2)", "GT_1GT-GT_1TG+T_1GTG-T_1G^2T");

        System.out.println("---- Some examples.");
        // This expected value is the same one asserted below for cc(G_2G_3^3).
        test1("trivializeG^3TGM(1;1)", "26w.w-18delta_0");
        test1("trivializeL^4M(1;1;1)", "36d^2L.L");
        test1("trivialize(G-L)^4M(1;1;1)", "(288-72d)w.L+(360+36d^2-216d-36g)L.L+(78-12d)w.w+(-54+12d)delta_0");
        test1("trivializeG^3M(2;2)", "(-124+12g)delta_0+(220-12g)w.w");
        test1("trivializeGGGF^2_1(1;1)", "(-102+6g)delta_0");
        test1("cc(c(3,1))", "6M(1,0,1;1;1)-3M(2;1)");

        // Numeric headers label the blocks of cc checks that follow.
        System.out.println("---- 2.3.14");
        test1("trivializeG^3M(1;1)/2", "1/2w.w-1/2delta_0");
        System.out.println("---- 2.4.20");
        test1("trivializeG^2F^2_1(1)", "-6delta_0");
        System.out.println("---- 2.4.21");
        test1("trivializeG^4M(1;1;1)/6", "-9delta_0+13w.w");
        System.out.println("---- 4.3.1");
        test1("cc(L_3^3)", "0");
        System.out.println("---- 4.3.2");
        // The three inputs differ only in the first subscript and share the value d^2L.L.
        test1("cc(L_1L_3L_2L_1)", "d^2L.L");
        test1("cc(L_2L_3L_2L_1)", "d^2L.L");
        test1("cc(L_3L_3L_2L_1)", "d^2L.L");
        System.out.println("---- 4.3.3");
        // Five inputs that permute exponents and subscripts share one expected value.
        test1("cc(L_1^2L_3G_2)", "dL.L");
        test1("cc(L_2^2L_3G_2)", "dL.L");
        test1("cc(L_1L_3^2G_2)", "dL.L");
        test1("cc(L_2L_3^2G_2)", "dL.L");
        test1("cc(L_1L_2L_3G_2)", "dL.L");
        System.out.println("---- 4.3.4");
        test1("cc(G_3L_3L_2L_1)", "3dL.L");
        System.out.println("---- 4.3.5");
        test1("cc(G_2^2L_3^2)", "(2-2g)L.L");
        System.out.println("---- 4.3.6");
        test1("cc(G_2G_3L_3^2)", "(4-2g)L.L");
        System.out.println("---- 4.3.7");
        test1("cc(G_2G_3L_1L_3)", "2L.L-dw.L");
        test1("cc(G_2G_3L_2L_3)", "2L.L-dw.L");
        System.out.println("---- 4.3.8");
        test1("cc(G_3G_2L_2L_1)", "2L.L");
        test1("cc(G_3G_2L_2L_2)", "2L.L");
        test1("cc(G_3G_2L_1L_1)", "2L.L");
        System.out.println("---- 4.3.9");
        test1("cc(G_2^2L_1L_3)", "-dw.L");
        test1("cc(G_2^2L_2L_3)", "-dw.L");
        System.out.println("---- 4.3.10");
        test1("cc(G_2^2L_1G_3)", "-2w.L");
        test1("cc(G_2^2L_2G_3)", "-2w.L");
        System.out.println("---- 4.3.11");
        test1("cc(G_2^2G_3L_3)", "dw.w-2w.L-ddelta_0");
        System.out.println("---- 4.3.12");
        test1("cc(G_2L_3G_3^2)", "dw.w-8w.L-ddelta_0");
        System.out.println("---- 4.3.13");
        test1("cc(G_2G_3^3)", "26w.w-18delta_0");
        System.out.println("---- 4.3.15");
        test1("cc(G_3^2G_2L_1)", "-8w.L");
        test1("cc(G_3^2G_2L_2)", "-8w.L");
        System.out.println("---- 4.3.16");
        test1("cc(G_3^2G_2^2)", "8w.w-6delta_0");
        System.out.println("---- 4.3.17");
        test1("cc(G_2^3L_3)", "dw.w-ddelta_0");
        System.out.println("---- 4.3.18");
        test1("cc(G_2^3G_3)", "2w.w-2delta_0");
        System.out.println("---- 4.3.19");
        // All six ordered pairs of distinct subscripts for the squared L and the single L expect
        // 2dL.L.
        test1("cc(L_1^2L_2G_3)", "2dL.L");
        test1("cc(L_1^2L_3G_3)", "2dL.L");
        test1("cc(L_2^2L_1G_3)", "2dL.L");
        test1("cc(L_2^2L_3G_3)", "2dL.L");
        test1("cc(L_3^2L_1G_3)", "2dL.L");
        test1("cc(L_3^2L_2G_3)", "2dL.L");
        System.out.println("---- 4.3.20");
        test1("cc(L_1L_2L_3G_3)", "3dL.L");
        System.out.println("---- 4.3.21");
        test1("cc(L_1^2G_3^2)", "(8-2g)L.L");
        test1("cc(L_2^2G_3^2)", "(8-2g)L.L");
        test1("cc(L_3^2G_3^2)", "(8-2g)L.L");
        System.out.println("---- 4.3.22");
        test1("cc(L_1L_2G_3^2)", "6L.L-2dw.L");
        test1("cc(L_1L_3G_3^2)", "6L.L-2dw.L");
        test1("cc(L_2L_3G_3^2)", "6L.L-2dw.L");
        System.out.println("---- 4.3.23");
        test1("cc(L_1G_3^3)", "dw.w-24w.L-ddelta_0");
        test1("cc(L_2G_3^3)", "dw.w-24w.L-ddelta_0");
        test1("cc(L_3G_3^3)", "dw.w-24w.L-ddelta_0");
        System.out.println("---- 4.3.24");
        test1("cc(G_3^4)", "78w.w-54delta_0");
        System.out.println("---- 4.3.25");
        // Expected to equal the value asserted earlier for trivialize(G-L)^4M(1;1;1).
        test1("cc(c(3,1)^4)", "(288-72d)w.L+(360+36d^2-216d-36g)L.L+(78-12d)w.w+(-54+12d)delta_0");
        System.out.println("---- 4.3.26");
        test1("cc(c(3,1)^2c(3,2))", "(120+15d^2-12g-81d)L.L+(18-3d)w.w+(84-24d)w.L+(-12+3d)delta_0");
        System.out.println("---- 4.3.27");
        test1("cc(c(3,1)c(3,3))", "(12+3d^2-12d)L.L+(6-3d)w.L");
        System.out.println("---- 4.3.28");
        test1("cc(c(3,2)^2)", "(24-6d)w.L+(42+6d^2-30d-6g)L.L+4w.w-2delta_0");
        System.out.println("---- 4.3.29");
        test1("cc(Delta^4_1)", "(28-3d)w.w+(3d^2+66-27d-6g)L.L+(72-12d)w.L+(-20+3d)delta_0");

        System.out.println("---- Other test");
        // Because test1 evaluates the expected side, its terms need not be listed in printing
        // order.
        test1("cc(Delta^3_1)", "(-6+2d)L.L+delta_0-4w.L-w.w");
        // Three spellings are checked against one value: cc(Delta^3_1), ccDelta(3,1), and
        // MultiplePoint(3,2,1) plus Delta0GeneratingFunction(2) times delta_0.
        test1("ccDelta(3,1)", "(-6+2d)L.L+delta_0-4w.L-w.w");
        test1("MultiplePoint(3,2,1)+Delta0GeneratingFunction(2)delta_0", 
              "(-6+2d)L.L+delta_0-4w.L-w.w");
        test1("ccDelta(2,2)", "(30-18d+3d^2-6g)L.L-2delta_0+(18-3d)w.L+4w.w");
        test1("ccDelta(2,3)", "(5160-4020d+1250d^2-60d^2g-180d^3+10d^4+600dg-1620g+60g^2)L.L+(-640+210d-20d^2+40g)delta_0+(4800-2200d+360d^2-20d^3+60dg-480g)w.L+(1520-450d+40d^2-80g)w.w");
        test1("ccDelta(5,1)", "(-1008+452d-72d^2+4d^3-24dg+168g)L.L+(432-98d+6d^2-12g)delta_0+(-1440+360d-24d^2+48g)w.L+(-720+130d-6d^2+12g)w.w");
        test1("ccDelta(6,1)", "(19560-9270d+1735d^2-60d^2g-150d^3+5d^4+1020dg-4500g+60g^2)L.L+(-10720+2960d-290d^2+10d^3-60dg+640g)delta_0+(33600-10160d+1080d^2-40d^3+240dg-2400g)w.L+(20000-4640d+370d^2-10d^3+60dg-800g)w.w");
        test1("ccDelta(7,1)", "(-459360+226164d-46530d^2+3600d^2g+4950d^3-120d^3g-270d^4+6d^5-36960dg+360dg^2+130680g-3960g^2)L.L+(304800-94910d+11685d^2-180d^2g-670d^3+15d^4+4380dg-27780g+180g^2)delta_0+(-907200+307800d-40980d^2+720d^2g+2520d^3-60d^4-16560dg+98640g-720g^2)w.L+(-616800+166750d-17445d^2+180d^2g+830d^3-15d^4-5340dg+40260g-180g^2)w.w");
        // For n = 8, 9 and 10, ccDelta(n,1) is followed by Delta0GeneratingFunction(n−1), whose
        // expected value is the delta_0 coefficient of the line before it.
        test1("ccDelta(8,1)", "(12650400-6407604d+1404508d^2-169890d^2g+1260d^2g^2-169155d^3+9660d^3g+11725d^4-210d^4g-441d^5+7d^6+1359960dg-31500dg^2-4202520g+201600g^2-840g^3)L.L+(-9817920+3321864d-470750d^2+17220d^2g+34755d^3-420d^3g-1330d^4+21d^5-243180dg+1260dg^2+1187760g-18480g^2)delta_0+(27941760-10258416d+1567440d^2-65520d^2g-123900d^3+1680d^3g+5040d^4-84d^5+875280dg-5040dg^2-4021920g+70560g^2)w.L+(21147840-6350904d+786310d^2-20580d^2g-49875d^3+420d^3g+1610d^4-21d^5+340620dg-1260dg^2-1916880g+21840g^2)w.w");
        test1("Delta0GeneratingFunction(7)", "-9817920+3321864d-470750d^2+17220d^2g+34755d^3-420d^3g-1330d^4+21d^5-243180dg+1260dg^2+1187760g-18480g^2");
        test1("ccDelta(9,1)", "(-399490560+206889024d-47481168d^2+7739760d^2g-141120d^2g^2+6218072d^3-576240d^3g+3360d^3g^2-498960d^4+21840d^4g+24416d^5-336d^5g-672d^6+8d^7-53122944dg+2012640dg^2-6720dg^3+149708160g-9777600g^2+100800g^3)L.L+(354117120-127442560d+19905592d^2-1190280d^2g+5040d^2g^2-1720180d^3+50960d^3g+86380d^4-840d^4g-2380d^5+28d^6+12728800dg-162960dg^2-52765440g+1354080g^2-3360g^3)delta_0+(-968647680+376940928d-63312928d^2+4331040d^2g-20160d^2g^2+5848080d^3-194880d^3g-311920d^4+3360d^4g+9072d^5-112d^6-43854720dg+624960dg^2+171306240g-4959360g^2+13440g^3)w.L+(-801937920+260271872d-36215032d^2+1620360d^2g-5040d^2g^2+2752820d^3-59920d^3g-119980d^4+840d^4g+2828d^5-28d^6-19789280dg+189840dg^2+92520960g-1811040g^2+3360g^3)w.w");
        test1("Delta0GeneratingFunction(8)", "354117120-127442560d+19905592d^2-1190280d^2g+5040d^2g^2-1720180d^3+50960d^3g+86380d^4-840d^4g-2380d^5+28d^6+12728800dg-162960dg^2-52765440g+1354080g^2-3360g^3");
        test1("ccDelta(10,1)", "(14225984640-7501136112d+1783090188d^2-361604376d^2g+11060280d^2g^2-30240d^2g^3-248166828d^3+31880520d^3g-468720d^3g^2+22010121d^4-1607760d^4g+7560d^4g^2-1268568d^5+43848d^5g+46242d^6-504d^6g-972d^7+9d^8+2231811792dg-118011600dg^2+997920dg^3-5877718560g+481708080g^2-8376480g^3+15120g^4)L.L+(-14154255360+5345324928d-897412992d^2+74884320d^2g-801360d^2g^2+86527224d^3-4291560d^3g+15120d^3g^2-5156340d^4+126000d^4g+189252d^5-1512d^5g-3948d^6+36d^7-671344128dg+14484960dg^2-30240dg^3+2481050880g-89510400g^2+564480g^3)delta_0+(37362124800-15210581760d+2739683520d^2-261696960d^2g+3084480d^2g^2-281889216d^3+15755040d^3g-60480d^3g^2+17826480d^4-483840d^4g-690480d^5+6048d^5g+15120d^6-144d^7+2223631872dg-53464320dg^2+120960dg^3-7755471360g+315705600g^2-2177280g^3)w.L+(33409152000-11516042880d+1747381440d^2-112724640d^2g+922320d^2g^2-150746904d^3+5702760d^3g-15120d^3g^2+7955220d^4-146160d^4g-255780d^5+1512d^5g+4620d^6-36d^7+1133088768dg-18960480dg^2+30240dg^3-4649783040g+131846400g^2-645120g^3)w.w");
        test1("Delta0GeneratingFunction(9)", "-14154255360+5345324928d-897412992d^2+74884320d^2g-801360d^2g^2+86527224d^3-4291560d^3g+15120d^3g^2-5156340d^4+126000d^4g+189252d^5-1512d^5g-3948d^6+36d^7-671344128dg+14484960dg^2-30240dg^3+2481050880g-89510400g^2+564480g^3");

        // Prints right/total, then as-expected/total; a known-wrong match raises only the second.
        System.out.println(String.format("%d/%d  %d/%d", nright, ntotal, nexpected, ntotal));
    }
}
