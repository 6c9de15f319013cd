package com.syvirio.santa.airport.model;

public class Flower { // an e-voucher: how to claim it, and the name of its photo

    private String instructions;
    private String photo;

    public Flower(String instructions, String photo) {
        this.instructions = instructions;
        this.photo = photo;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getPhoto() {
        return photo;
    }
}
