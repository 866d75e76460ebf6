; Cyberfly flight computer firmware, run from the EEPROM at 0xf800.
; It answers the host on the SCI at 9600 baud: STX, 8 command bytes
; (opcode, address high, address low, operands), checksum, ETX; the reply
; is STX, 4 result bytes (status first), checksum, ETX. A checksum is the
; XOR of the bytes and STX. Between packets it keeps the A/D readings of
; unit 0 in RAM, and the output compare handlers drive the servo pulses
; from the on and total lengths that the host writes at 0x00.
; The handler addresses sit at 0xffc0, where FlyLink reads them.

#define REGS	0x1000
#define TOC2	0x18
#define TCTL1	0x20
#define TFLG1	0x23
#define BAUD	0x2b
#define SCCR2	0x2d
#define SCSR	0x2e
#define SCDR	0x2f
#define ADCTL	0x30
#define ADR1	0x31
#define OPTION	0x39
#define STX	0x02
#define ETX	0x03
#define ATOD	0x10
#define CMD	0x50
#define RES	0x58

	.macro	ocisr toc flag ol on
	ldx	#REGS
	brset	TCTL1,x #\ol high\@
	ldd	\on+2
	subd	\on
	bset	TCTL1,x #\ol
	bra	sched\@
high\@:	ldd	\on
	bclr	TCTL1,x #\ol
sched\@:	addd	\toc,x
	std	\toc,x
	ldaa	#\flag
	staa	TFLG1,x
	rti
	.endm

	.text
start:	lds	#0x00bf
	ldx	#REGS
	ldaa	#0x30
	staa	BAUD,x
	ldaa	#0x0c
	staa	SCCR2,x
	bset	OPTION,x #0x80
	ldaa	#0x7e
	staa	0xdc
	staa	0xd9
	staa	0xd6
	staa	0xd3

; Wait for STX, sampling the A/D inputs meanwhile; NULs are skipped.
main:	bsr	sample
	brclr	SCSR,x #0x20 main
	ldaa	SCDR,x
	cmpa	#STX
	bne	main
	ldy	#CMD
	ldab	#STX
getcmd:	bsr	getc
	staa	0,y
	eorb	0,y
	iny
	cpy	#CMD+8
	bne	getcmd
	bsr	getc
	cba
	bne	badsum
	bsr	getc
	cmpa	#ETX
	bne	badetx
	clr	RES
	clr	RES+3
	ldy	CMD+1
	ldaa	CMD
	beq	read
	deca
	beq	dread
	deca
	beq	write
	deca
	beq	dwrite
	deca
	beq	mask
	deca
	beq	intson
	deca
	beq	intsoff
	deca
	beq	reset
	ldaa	#0x41
	bra	error
badsum:	ldaa	#0x44
	bra	error
badetx:	ldaa	#0x43
error:	staa	RES
	clr	RES+1
	clr	RES+2
	bra	reply

write:	ldaa	CMD+3
	staa	0,y
read:	ldaa	0,y
	staa	RES+1
	bra	reply
dwrite:	ldd	CMD+3
	std	0,y
dread:	ldd	0,y
	std	RES+1
	bra	reply
mask:	ldaa	0,y
	anda	CMD+3
	oraa	CMD+4
	staa	0,y
	staa	RES+1
	bra	reply
intson:	cli
	bra	reply
intsoff:	sei
	bra	reply
reset:	bsr	reply
	ldx	0xbffe
	jmp	0,x

; Send the result bytes with their checksum.
reply:	ldaa	#STX
	tab
	bsr	putc
	ldy	#RES
put4:	ldaa	0,y
	bsr	putc
	eorb	0,y
	iny
	cpy	#RES+4
	bne	put4
	tba
	bsr	putc
	ldaa	#ETX
	bsr	putc
	bra	main

getc:	brclr	SCSR,x #0x20 getc
	ldaa	SCDR,x
	rts
putc:	brclr	SCSR,x #0x80 putc
	staa	SCDR,x
	rts

; Convert AN0-AN3, then AN4-AN7, into 12-bit words at ATOD.
sample:	ldy	#ATOD
	ldaa	#0x10
	staa	ADCTL,x
	bsr	convert
	ldaa	#0x14
	staa	ADCTL,x
convert:	brclr	ADCTL,x #0x80 convert
	ldaa	ADR1,x
	bsr	store
	ldaa	ADR1+1,x
	bsr	store
	ldaa	ADR1+2,x
	bsr	store
	ldaa	ADR1+3,x
store:	tab
	clra
	lsld
	lsld
	lsld
	lsld
	std	0,y
	iny
	iny
	rts

oc2isr:	ocisr	TOC2, 0x40, 0x40, 0
oc3isr:	ocisr	TOC2+2, 0x20, 0x10, 4
oc4isr:	ocisr	TOC2+4, 0x10, 0x04, 8
oc5isr:	ocisr	TOC2+6, 0x08, 0x01, 12

	.section .vectors
	fdb	oc2isr, oc3isr, oc4isr, oc5isr
