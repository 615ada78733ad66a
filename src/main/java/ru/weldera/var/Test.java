/*
 * Builds a small tree of variable pools holding string, date, table and query variables, runs the
 * query, and prints several reference templates through the root pool's applyValues.
 */
package ru.weldera.var;

import java.io.IOException;
import java.sql.SQLException;

import ru.weldera.var.pub.IStringTable;
import ru.weldera.var.pub.IVar;

public class Test {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {
        // An empty prefix makes the VarPool constructor switch comments off; the root turns them
        // on again below with its own prefix.
        IVar pool = new VarPool("");
        IVar poolA = new VarPool("");
        IVar poolB = new VarPool("");
        IVar poolC = new VarPool("");
        // poolC is nested inside poolA, so VarC sits two levels under the root.
        poolA.addChild(poolC);
        pool.addChild(new StringVar("Var","Root"));
        poolA.addChild(new StringVar("VarA","A"));
        poolB.addChild(new StringVar("VarB","B"));
        poolC.addChild(new StringVar("VarC","C"));
        pool.addChild(poolA);
        pool.addChild(poolB);
        DateTimeNow dt = new DateTimeNow("DT");

        ODBCQueryVar qry = new ODBCQueryVar("Q","dbuser","PASSWORD_PLACEHOLDER","AS400",
                "SELECT * FROM JPANPDTA.F4101 WHERE IMITM < 100 ORDER BY IMITM");

        // A five by five table in which row i holds the first five multiples of i+1.
        String[][] tabValues =
        {
        {"1","2" ,"3" ,"4" ,"5" },
        {"2","4" ,"5" ,"8" ,"10"},
        {"3","6" ,"9" ,"12","15"},
        {"4","8" ,"12","16","20"},
        {"5","10","15","20","25"}
        };

        IStringTable tab = new StringTable("Tab", tabValues);
        tab.setQuotes("");
        pool.addChild(tab);

        pool.addChild(dt);
        pool.addChild(qry);



        // A failed query or a missing class only prints a stack trace; the templates are printed
        // either way.
        try
        {
            qry.execute();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        pool.setCommentPrefix("***");

        pool.useComments(true);
        
        System.out.println(pool.applyValues("Now is {Now}"));
        System.out.println(pool.applyValues("DT: {DT.CC}-{DT.YY} : {DT.YYYY}-{DT.NN}-{DT.DD}"));
        System.out.println(pool.applyValues("DT.F: {DT.F.CC}-{DT.F.YY} : {DT.F.YYYY}-{DT.F.NN}-{DT.DD}"));
        System.out.println(pool.applyValues("DT.R: {DT.R.CC}-{DT.R.YY} : {DT.R.YYYY}-{DT.R.NN}-{DT.DD}"));

        System.out.println(pool.applyValues("{DT.Now is !YYYY !NNN, !DD (!HH:!MM:!SS.!MS)}"));
        System.out.println(pool.applyValues("{Q.1-10.Code: ![IMITM], Name: ![1] !3}"));
        System.out.println(pool.applyValues("Var={Var}, VarA={VarA}, VarB={VarB} VarC={VarC}"));
    }
}
