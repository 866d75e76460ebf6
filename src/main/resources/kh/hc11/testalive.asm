; Download test: run from the EEPROM at 0xf800, it toggles port A bit 6
; about twice a second, so a LED on that pin shows the MCU is alive.

#define PORTA	0x1000

	.text
start:	lds	#0x00bf
loop:	ldaa	PORTA
	eora	#0x40
	staa	PORTA
	ldy	#4
outer:	ldx	#0
inner:	dex
	bne	inner
	dey
	bne	outer
	bra	loop
