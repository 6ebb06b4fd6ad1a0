/*
 * Holds the latest remote check-up of a scooter as one nested bean with the check time, five
 * category flags and 58 numbered item codes in five letter groups. Report only wraps that bean.
 * Only the nested bean is Serializable, so the bean, not the whole report, can go into a
 * Java-serialized extra. Every field is private with a getter and no setter, so values are set
 * only by reflection when the JSON is read.
 */
package com.dormetix.scooter.bean;

import java.io.Serializable;

/**
 * The latest remote check-up of a scooter (getMedicalReport). Flags: 1 = abnormal; item values
 * (P01.., E01.., L01.., S01.., C01..): 1 = abnormal, 11 = not checked on this model.
 */
public class Report {
    /**
     * Stays null when the JSON has no bumpDvcMedical key, so callers must check it before reading
     * any item.
     */
    private BumpDvcMedicalBean bumpDvcMedical;

    public BumpDvcMedicalBean getBumpDvcMedical() {
        return bumpDvcMedical;
    }

    /**
     * Every item is an int, so an item missing from the JSON reads as 0, the same as a normal
     * result. Only 1 marks a fault and 11 a skipped check, so a count of faults must test == 1,
     * not != 0: the values 0, 11 and 1 give one fault, not two.
     */
    public static class BumpDvcMedicalBean implements Serializable {
        /**
         * Time of the check as a long; it reads as 0 when the key is absent.
         */
        private long gmtMedical;
        /**
         * The five category flags are stored on their own and are not computed here from the
         * numbered items. A flag and the items near it can therefore disagree if the server sends
         * them that way.
         */
        private int power;
        private int electricSource;
        private int light;
        private int security;
        private int communication;
        private int P01;
        private int P02;
        private int P03;
        private int P04;
        private int P05;
        private int P06;
        private int P07;
        private int P08;
        private int P09;
        private int P10;
        private int P11;
        private int P12;
        private int P13;
        private int P14;
        private int P15;
        /**
         * E01 to E22, the largest group.
         */
        private int E01;
        private int E02;
        private int E03;
        private int E04;
        private int E05;
        private int E06;
        private int E07;
        private int E08;
        private int E09;
        private int E10;
        private int E11;
        private int E12;
        private int E13;
        private int E14;
        private int E15;
        private int E16;
        private int E17;
        private int E18;
        private int E19;
        private int E20;
        private int E21;
        private int E22;
        /**
         * L01 to L07.
         */
        private int L01;
        private int L02;
        private int L03;
        private int L04;
        private int L05;
        private int L06;
        private int L07;
        /**
         * S01 to S06.
         */
        private int S01;
        private int S02;
        private int S03;
        private int S04;
        private int S05;
        private int S06;
        /**
         * C01 to C08, the last group: 15 + 22 + 7 + 6 + 8 gives the 58 item fields.
         */
        private int C01;
        private int C02;
        private int C03;
        private int C04;
        private int C05;
        private int C06;
        private int C07;
        private int C08;

        /**
         * Getters follow field order: the check time, the five flags, then each item group in
         * turn.
         */
        public long getGmtMedical() {
            return gmtMedical;
        }

        public int getPower() {
            return power;
        }

        public int getElectricSource() {
            return electricSource;
        }

        public int getLight() {
            return light;
        }

        public int getSecurity() {
            return security;
        }

        public int getCommunication() {
            return communication;
        }

        public int getP01() {
            return P01;
        }

        public int getP02() {
            return P02;
        }

        public int getP03() {
            return P03;
        }

        public int getP04() {
            return P04;
        }

        public int getP05() {
            return P05;
        }

        public int getP06() {
            return P06;
        }

        public int getP07() {
            return P07;
        }

        public int getP08() {
            return P08;
        }

        public int getP09() {
            return P09;
        }

        public int getP10() {
            return P10;
        }

        public int getP11() {
            return P11;
        }

        public int getP12() {
            return P12;
        }

        public int getP13() {
            return P13;
        }

        public int getP14() {
            return P14;
        }

        public int getP15() {
            return P15;
        }

        public int getE01() {
            return E01;
        }

        public int getE02() {
            return E02;
        }

        public int getE03() {
            return E03;
        }

        public int getE04() {
            return E04;
        }

        public int getE05() {
            return E05;
        }

        public int getE06() {
            return E06;
        }

        public int getE07() {
            return E07;
        }

        public int getE08() {
            return E08;
        }

        public int getE09() {
            return E09;
        }

        public int getE10() {
            return E10;
        }

        public int getE11() {
            return E11;
        }

        public int getE12() {
            return E12;
        }

        public int getE13() {
            return E13;
        }

        public int getE14() {
            return E14;
        }

        public int getE15() {
            return E15;
        }

        public int getE16() {
            return E16;
        }

        public int getE17() {
            return E17;
        }

        public int getE18() {
            return E18;
        }

        public int getE19() {
            return E19;
        }

        public int getE20() {
            return E20;
        }

        public int getE21() {
            return E21;
        }

        public int getE22() {
            return E22;
        }

        public int getL01() {
            return L01;
        }

        public int getL02() {
            return L02;
        }

        public int getL03() {
            return L03;
        }

        public int getL04() {
            return L04;
        }

        public int getL05() {
            return L05;
        }

        public int getL06() {
            return L06;
        }

        public int getL07() {
            return L07;
        }

        public int getS01() {
            return S01;
        }

        public int getS02() {
            return S02;
        }

        public int getS03() {
            return S03;
        }

        public int getS04() {
            return S04;
        }

        public int getS05() {
            return S05;
        }

        public int getS06() {
            return S06;
        }

        public int getC01() {
            return C01;
        }

        public int getC02() {
            return C02;
        }

        public int getC03() {
            return C03;
        }

        public int getC04() {
            return C04;
        }

        public int getC05() {
            return C05;
        }

        public int getC06() {
            return C06;
        }

        public int getC07() {
            return C07;
        }

        public int getC08() {
            return C08;
        }
    }
}
