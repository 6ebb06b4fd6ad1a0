package com.dormetix.scooter.bean;

import java.io.Serializable;

/**
 * The latest remote check-up of a scooter (getMedicalReport). Flags: 1 = abnormal; item values
 * (P01.., E01.., L01.., S01.., C01..): 1 = abnormal, 11 = not checked on this model.
 */
public class Report {
    private BumpDvcMedicalBean bumpDvcMedical;

    public BumpDvcMedicalBean getBumpDvcMedical() {
        return bumpDvcMedical;
    }

    public void setBumpDvcMedical(BumpDvcMedicalBean bumpDvcMedical) {
        this.bumpDvcMedical = bumpDvcMedical;
    }

    public static class BumpDvcMedicalBean implements Serializable {
        private long gmtMedical;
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
        private int L01;
        private int L02;
        private int L03;
        private int L04;
        private int L05;
        private int L06;
        private int L07;
        private int S01;
        private int S02;
        private int S03;
        private int S04;
        private int S05;
        private int S06;
        private int C01;
        private int C02;
        private int C03;
        private int C04;
        private int C05;
        private int C06;
        private int C07;
        private int C08;

        public long getGmtMedical() {
            return gmtMedical;
        }

        public void setGmtMedical(long gmtMedical) {
            this.gmtMedical = gmtMedical;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public int getElectricSource() {
            return electricSource;
        }

        public void setElectricSource(int electricSource) {
            this.electricSource = electricSource;
        }

        public int getLight() {
            return light;
        }

        public void setLight(int light) {
            this.light = light;
        }

        public int getSecurity() {
            return security;
        }

        public void setSecurity(int security) {
            this.security = security;
        }

        public int getCommunication() {
            return communication;
        }

        public void setCommunication(int communication) {
            this.communication = communication;
        }

        public int getP01() {
            return P01;
        }

        public void setP01(int P01) {
            this.P01 = P01;
        }

        public int getP02() {
            return P02;
        }

        public void setP02(int P02) {
            this.P02 = P02;
        }

        public int getP03() {
            return P03;
        }

        public void setP03(int P03) {
            this.P03 = P03;
        }

        public int getP04() {
            return P04;
        }

        public void setP04(int P04) {
            this.P04 = P04;
        }

        public int getP05() {
            return P05;
        }

        public void setP05(int P05) {
            this.P05 = P05;
        }

        public int getP06() {
            return P06;
        }

        public void setP06(int P06) {
            this.P06 = P06;
        }

        public int getP07() {
            return P07;
        }

        public void setP07(int P07) {
            this.P07 = P07;
        }

        public int getP08() {
            return P08;
        }

        public void setP08(int P08) {
            this.P08 = P08;
        }

        public int getP09() {
            return P09;
        }

        public void setP09(int P09) {
            this.P09 = P09;
        }

        public int getP10() {
            return P10;
        }

        public void setP10(int P10) {
            this.P10 = P10;
        }

        public int getP11() {
            return P11;
        }

        public void setP11(int P11) {
            this.P11 = P11;
        }

        public int getP12() {
            return P12;
        }

        public void setP12(int P12) {
            this.P12 = P12;
        }

        public int getP13() {
            return P13;
        }

        public void setP13(int P13) {
            this.P13 = P13;
        }

        public int getP14() {
            return P14;
        }

        public void setP14(int P14) {
            this.P14 = P14;
        }

        public int getP15() {
            return P15;
        }

        public void setP15(int P15) {
            this.P15 = P15;
        }

        public int getE01() {
            return E01;
        }

        public void setE01(int E01) {
            this.E01 = E01;
        }

        public int getE02() {
            return E02;
        }

        public void setE02(int E02) {
            this.E02 = E02;
        }

        public int getE03() {
            return E03;
        }

        public void setE03(int E03) {
            this.E03 = E03;
        }

        public int getE04() {
            return E04;
        }

        public void setE04(int E04) {
            this.E04 = E04;
        }

        public int getE05() {
            return E05;
        }

        public void setE05(int E05) {
            this.E05 = E05;
        }

        public int getE06() {
            return E06;
        }

        public void setE06(int E06) {
            this.E06 = E06;
        }

        public int getE07() {
            return E07;
        }

        public void setE07(int E07) {
            this.E07 = E07;
        }

        public int getE08() {
            return E08;
        }

        public void setE08(int E08) {
            this.E08 = E08;
        }

        public int getE09() {
            return E09;
        }

        public void setE09(int E09) {
            this.E09 = E09;
        }

        public int getE10() {
            return E10;
        }

        public void setE10(int E10) {
            this.E10 = E10;
        }

        public int getE11() {
            return E11;
        }

        public void setE11(int E11) {
            this.E11 = E11;
        }

        public int getE12() {
            return E12;
        }

        public void setE12(int E12) {
            this.E12 = E12;
        }

        public int getE13() {
            return E13;
        }

        public void setE13(int E13) {
            this.E13 = E13;
        }

        public int getE14() {
            return E14;
        }

        public void setE14(int E14) {
            this.E14 = E14;
        }

        public int getE15() {
            return E15;
        }

        public void setE15(int E15) {
            this.E15 = E15;
        }

        public int getE16() {
            return E16;
        }

        public void setE16(int E16) {
            this.E16 = E16;
        }

        public int getE17() {
            return E17;
        }

        public void setE17(int E17) {
            this.E17 = E17;
        }

        public int getE18() {
            return E18;
        }

        public void setE18(int E18) {
            this.E18 = E18;
        }

        public int getE19() {
            return E19;
        }

        public void setE19(int E19) {
            this.E19 = E19;
        }

        public int getE20() {
            return E20;
        }

        public void setE20(int E20) {
            this.E20 = E20;
        }

        public int getE21() {
            return E21;
        }

        public void setE21(int E21) {
            this.E21 = E21;
        }

        public int getE22() {
            return E22;
        }

        public void setE22(int E22) {
            this.E22 = E22;
        }

        public int getL01() {
            return L01;
        }

        public void setL01(int L01) {
            this.L01 = L01;
        }

        public int getL02() {
            return L02;
        }

        public void setL02(int L02) {
            this.L02 = L02;
        }

        public int getL03() {
            return L03;
        }

        public void setL03(int L03) {
            this.L03 = L03;
        }

        public int getL04() {
            return L04;
        }

        public void setL04(int L04) {
            this.L04 = L04;
        }

        public int getL05() {
            return L05;
        }

        public void setL05(int L05) {
            this.L05 = L05;
        }

        public int getL06() {
            return L06;
        }

        public void setL06(int L06) {
            this.L06 = L06;
        }

        public int getL07() {
            return L07;
        }

        public void setL07(int L07) {
            this.L07 = L07;
        }

        public int getS01() {
            return S01;
        }

        public void setS01(int S01) {
            this.S01 = S01;
        }

        public int getS02() {
            return S02;
        }

        public void setS02(int S02) {
            this.S02 = S02;
        }

        public int getS03() {
            return S03;
        }

        public void setS03(int S03) {
            this.S03 = S03;
        }

        public int getS04() {
            return S04;
        }

        public void setS04(int S04) {
            this.S04 = S04;
        }

        public int getS05() {
            return S05;
        }

        public void setS05(int S05) {
            this.S05 = S05;
        }

        public int getS06() {
            return S06;
        }

        public void setS06(int S06) {
            this.S06 = S06;
        }

        public int getC01() {
            return C01;
        }

        public void setC01(int C01) {
            this.C01 = C01;
        }

        public int getC02() {
            return C02;
        }

        public void setC02(int C02) {
            this.C02 = C02;
        }

        public int getC03() {
            return C03;
        }

        public void setC03(int C03) {
            this.C03 = C03;
        }

        public int getC04() {
            return C04;
        }

        public void setC04(int C04) {
            this.C04 = C04;
        }

        public int getC05() {
            return C05;
        }

        public void setC05(int C05) {
            this.C05 = C05;
        }

        public int getC06() {
            return C06;
        }

        public void setC06(int C06) {
            this.C06 = C06;
        }

        public int getC07() {
            return C07;
        }

        public void setC07(int C07) {
            this.C07 = C07;
        }

        public int getC08() {
            return C08;
        }

        public void setC08(int C08) {
            this.C08 = C08;
        }
    }
}
